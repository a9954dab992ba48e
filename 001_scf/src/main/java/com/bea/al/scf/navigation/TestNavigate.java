/*
 * A workbench action delegate for trying out navigation by hand, plus a static helper that prints
 * a navigation map file. The framework calls selectionChanged first, which keeps the selected file
 * in _file and enables the action only when that file has a map entry; run then navigates from
 * _file. dumpNavigationInfo reads the file with the same filter NavigationInfoMap uses.
 */
package com.bea.al.scf.navigation;

import com.bea.al.scf.AlscfPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;

/**
 *  Simple test class for testing navigate to.
 */
@SuppressWarnings("unchecked")
public class TestNavigate
  implements IActionDelegate
{

  /**
   * Relies on selectionChanged having stored a file; the action stays disabled unless that file
   * can navigate.
   */
  public void run( IAction aAction )
  {
    NavigateToServiceProviderAction navAction =
      new NavigateToServiceProviderAction( _file.getProject(), _file.getProjectRelativePath() );

    navAction.run();
  }

  public void selectionChanged( IAction aActionObj, ISelection aSelection )
  {
    boolean isEnabled = false;

    // Reset the file
    _file = null;
    
    if( ( aSelection != null ) && ( aSelection instanceof IStructuredSelection ) )
    {
      IStructuredSelection sel = (IStructuredSelection) aSelection;
      // Exactly one selected IFile is required, so two files or a folder leave _file null and the
      // action disabled.
      if( ( sel.size() == 1 ) && ( sel.getFirstElement() instanceof IFile ) )
      { 
        _file = (IFile) sel.getFirstElement();
      }

      if( _file != null && _file.isAccessible() )
      {
        isEnabled = NavigateToServiceProviderAction.canNavigate( _file.getProject(),
                                                                 _file.getProjectRelativePath() );
      }
    }

    aActionObj.setEnabled( isEnabled );
  }

  
  public static void dumpNavigationInfo(File aTarget)
  {
    File navigationMap;

    // A path whose name is the map file is read as it is. Any other path is taken as a project
    // directory, so /ws/proj becomes /ws/proj/.settings/com.bea.al.scf.navigationMap.xml.
    if (!aTarget.getName().equals("com.bea.al.scf.navigationMap.xml"))
    {
      navigationMap = new File(aTarget, NavigationInfoMap.NAVIGATION_MAP_FILE);
    }
    else
    {
      navigationMap = aTarget;
    }

    HashMap<String, INavigationInfo> map = loadNavigationMap(navigationMap);

    // Nothing to dump when the map is missing or unreadable
    if (map == null)
    {
      return;
    }

    for (String key : map.keySet())
    {
      System.out.println(key + "     ---------    ");
      // Prints the entry's toString under its key.
      System.out.println(map.get(key));

    }
  }
  
  
  /**
   * Performs the same read as NavigationInfoMap.loadNavigationMap but from a plain File. A missing
   * file gives null, and read or filter failures are logged and also give null.
   */
  private static HashMap<String, INavigationInfo> loadNavigationMap( File aFile )
  {
    FileInputStream fis = null;
    ObjectInputStream ois = null;

    try
    {
      if (aFile.exists())
      {
        fis = new FileInputStream( aFile );
        ois = new ObjectInputStream( fis );
        ois.setObjectInputFilter( NavigationInfoMap.NAVIGATION_MAP_FILTER );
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
      if ( ois != null)
      {
        try
        {
          ois.close();
        }
        catch( IOException e )
        {
        }
      }
      
      if ( fis != null)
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


  /**
   * Set by selectionChanged and read by run; it is null when the selection is not a single file.
   */
  IFile _file;
  
}
