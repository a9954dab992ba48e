// Stand-in for the host IDE's service-bus core: its services (resource types, refs, containers and
// the URL repository import), done for real on the Eclipse workspace.
package com.bea.alsb.core;

import com.bea.alsb.core.containers.IContainerService;
import com.bea.alsb.core.repositories.IRepositoryService;
import com.bea.alsb.core.resources.IResourceMetadataService;
import com.bea.alsb.core.resources.IResourceType;
import com.bea.alsb.core.resources.IResourceTypeCatalog;
import com.bea.wli.config.Ref;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public final class AlsbCore
{
  private static final String PLUGIN_ID = "scf.stubs"; //$NON-NLS-1$

  static final IResourceType WSDL = new ResourceType( "WSDL", "wsdl" ); //$NON-NLS-1$ //$NON-NLS-2$
  static final IResourceType XSD = new ResourceType( "XMLSchema", "xsd" ); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * The catalog knows only the "WSDL" and "XMLSchema" ids and the wsdl and xsd extensions and
   * answers null for anything else, where the host's catalog covers its other resource types as
   * well.
   */
  private static final IResourceTypeCatalog CATALOG = new IResourceTypeCatalog()
  {
    public IResourceType getResourceType( String id )
    {
      return WSDL.getId().equals( id ) ? WSDL : XSD.getId().equals( id ) ? XSD : null;
    }

    public IResourceType getResourceTypeByExt( String extension )
    {
      return WSDL.getDefaultExtension().equalsIgnoreCase( extension ) ? WSDL
        : XSD.getDefaultExtension().equalsIgnoreCase( extension ) ? XSD : null;
    }
  };

  private static final IResourceMetadataService METADATA = new IResourceMetadataService()
  {
    public Ref getRef( IResource resource )
    {
      String[] names = resource.getFullPath().segments();
      if( resource instanceof IProject )
        return new Ref( Ref.PROJECT_REF, names );
      if( resource instanceof IContainer )
        return new Ref( Ref.FOLDER_REF, names );
      IResourceType type = CATALOG.getResourceTypeByExt( resource.getFileExtension() );
      if( type == null )
        return null;
      names[ names.length - 1 ] = resource.getFullPath().removeFileExtension().lastSegment();
      return new Ref( type.getId(), names );
    }

    public IResource getResource( Ref ref, com.bea.alsb.core.containers.IContainer container )
    {
      IPath path = Path.ROOT.append( String.join( "/", ref.getNames() ) ); //$NON-NLS-1$
      if( ref.isProjectRef() )
        return ResourcesPlugin.getWorkspace().getRoot().getProject( ref.getLocalName() );
      if( ref.isFolderRef() )
        return ResourcesPlugin.getWorkspace().getRoot().getFolder( path );
      IResourceType type = CATALOG.getResourceType( ref.getTypeId() );
      if( type == null )
        throw new IllegalArgumentException( "Unknown resource type: " + ref.getTypeId() ); //$NON-NLS-1$
      IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile( path.addFileExtension( type.getDefaultExtension() ) );
      return file;
    }
  };

  private static final IContainerService CONTAINERS = project -> () -> project;

  private static final IRepositoryService REPOSITORIES = ( container, context ) -> new UrlRepository( context );

  private AlsbCore()
  {
  }

  public static IResourceTypeCatalog getResourceTypeCatalog()
  {
    return CATALOG;
  }

  public static IResourceMetadataService getResourceMetadataService()
  {
    return METADATA;
  }

  public static IContainerService getContainerService()
  {
    return CONTAINERS;
  }

  public static IRepositoryService getRepositoryService()
  {
    return REPOSITORIES;
  }

  public static CoreException newCoreException( String message, Throwable t )
  {
    String text = message != null ? message : t != null ? t.toString() : ""; //$NON-NLS-1$
    return new CoreException( new Status( IStatus.ERROR, PLUGIN_ID, text, t ) );
  }

  public static void log( IStatus status )
  {
    Platform.getLog( AlsbCore.class ).log( status );
  }

  private static final class ResourceType implements IResourceType
  {
    private final String _id;
    private final String _extension;

    ResourceType( String id, String extension )
    {
      _id = id;
      _extension = extension;
    }

    public String getId()
    {
      return _id;
    }

    public String getDefaultExtension()
    {
      return _extension;
    }
  }
}
