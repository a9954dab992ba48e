/*
 * Stores a project's per-file navigation entries in one map, kept in Java serialization form in a
 * file under the project's .settings folder. getNavigationInfo and setNavigationInfo each load the
 * whole file on every call, and setNavigationInfo then writes the whole map back. Reading goes
 * through NAVIGATION_MAP_FILTER, so only the classes it allows can be rebuilt from the file.
 */
package com.bea.al.scf.navigation;

import com.bea.al.scf.AlscfPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 *  Helper class for persisting the Navigation Info to Serialized file.
 */
@SuppressWarnings("unchecked")
public class NavigationInfoMap
{
  
  /**
   * Adds or replaces the entry for one path. If the file is missing or cannot be read, the map
   * starts empty, so any entries an unreadable file held are lost on the next write.
   */
  public static void setNavigationInfo(IProject aProject,
                                       String aProjectRelativePath,
                                       INavigationInfo info)
  {
    HashMap<String, INavigationInfo> map = loadNavigationMap( aProject );

    if (map == null)
    {
      map = new HashMap<String, INavigationInfo>();
    }

    map.put( aProjectRelativePath, info );
    persistNavigationMap( aProject, map );
  }

  public static INavigationInfo getNavigationInfo(IProject aProject,
                                                  String aProjectRelativePath)
  {
    HashMap<String, INavigationInfo> map = loadNavigationMap( aProject );

    // A missing file, a read error and an absent key all give null, which callers treat as not
    // navigable.
    if ((map != null) && map.containsKey( aProjectRelativePath ))
      return map.get( aProjectRelativePath );

    return null;
  }

  private static HashMap<String, INavigationInfo> loadNavigationMap( IProject aProject )
  {
    FileInputStream fis = null;
    ObjectInputStream ois = null;

    try
    {
      File navigationMap = aProject.getFile( NAVIGATION_MAP_FILE ).getLocation().toFile();
      if (navigationMap.exists())
      {
        fis = new FileInputStream( navigationMap );
        ois = new ObjectInputStream( fis );
        // The filter is set before readObject so that every class in the stream is checked. A
        // rejected class makes readObject throw InvalidClassException, which is an IOException, so
        // it is logged below and null is returned.
        ois.setObjectInputFilter( NAVIGATION_MAP_FILTER );
        return (HashMap<String, INavigationInfo>) ois.readObject();
      }
    }
    catch (IOException e)
    {
      LoggingService.logException( AlscfPlugin.getDefault(), e );
    }
    catch (ClassNotFoundException e)
    {
      LoggingService.logException( AlscfPlugin.getDefault(), e );
    }
    finally
    {
      if( ois != null )
      {
        try
        {
          ois.close();
        }
        catch( IOException e )
        {
        }
      }

      // Closing ois also closes fis. fis still needs its own close for the case where the
      // ObjectInputStream constructor fails on a bad header and ois stays null.
      if( fis != null )
      {
        try
        {
          fis.close();
        }
        catch( IOException e )
        {
        }
      }
    }

    return null;
  }

  private static void persistNavigationMap( IProject aProject,
                                            HashMap<String, INavigationInfo> aMap )
  {
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;

    try
    {
      // Only the .settings folder is created, through the workspace API, and only when it is
      // absent. The file itself is then written straight to its disk location with java.io and
      // replaced as a whole.
      IFile navigationMap = aProject.getFile( NAVIGATION_MAP_FILE );

      if ( ! navigationMap.exists())
      {
        IFolder parent = (IFolder) navigationMap.getParent();
        if (! parent.exists())
          parent.create( true, true, null );
      }

      fos = new FileOutputStream( navigationMap.getLocation().toFile() );
      oos = new ObjectOutputStream( fos );
      oos.writeObject( aMap );
    }
    catch( IOException e )
    {
      LoggingService.logException( AlscfPlugin.getDefault(), e );
    }
    catch( CoreException e )
    {
      LoggingService.logException( AlscfPlugin.getDefault(), e );
    }
    finally
    {
      if( oos != null )
      {
        try
        {
          oos.close();
        }
        catch( IOException e )
        {
        }
      }

      if( fos != null )
      {
        try
        {
          fos.close();
        }
        catch( IOException e )
        {
        }
      }
    }
  }
  
  // Name of the file for saving navigation hints
  static final String NAVIGATION_MAP_FILE = ".settings/com.bea.al.scf.navigationMap.xml";

  /**
   * Lets only what a navigation map holds be read back: the map, its entries and keys, navigation
   * info classes and the strings, boxed primitives and primitive arrays they keep. Any other class
   * in the file is rejected before it is created.
   */
  static final ObjectInputFilter NAVIGATION_MAP_FILTER = new ObjectInputFilter()
  {
    public Status checkInput( FilterInfo aInfo )
    {
      Class<?> type = aInfo.serialClass();
      // Arrays are judged by their element type, so String[] is checked as String and int[][] as
      // int.
      while( type != null && type.isArray() )
        type = type.getComponentType();

      // serialClass is null for the depth, reference and size checks, and this filter leaves those
      // undecided.
      if( type == null )
        return Status.UNDECIDED;

      // HashMap checks the size of its entry table as a Map.Entry array.
      if( type.isPrimitive() || type == HashMap.class || type == Map.Entry.class || type == String.class
          || type == Boolean.class || type == Character.class
          || ( Number.class.isAssignableFrom( type ) && type.getName().startsWith( "java.lang." ) )
          || INavigationInfo.class.isAssignableFrom( type ) )
        return Status.ALLOWED;

      // Everything else is refused. java.math.BigInteger fails the java.lang. prefix test, and a
      // field type such as ArrayList, if added to an INavigationInfo class, must be allowed above
      // before entries holding it can load.
      return Status.REJECTED;
    }
  };
}
