// Stand-in for the host IDE's service-bus core: the URL repository. It reads the document at the
// context's URI and every document it refers to (WSDL import/@location, schema
// import|include/@schemaLocation, resolved against the referring document's URL) and writes them
// into the context's folder.
package com.bea.alsb.core;

import com.bea.alsb.core.repositories.IResourceInfo;
import com.bea.alsb.core.repositories.IStatus.IResourceError;
import com.bea.alsb.core.repositories.IWorkspaceStatus;
import com.bea.alsb.core.repositories.url.IUrlRepository;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;
import com.bea.alsb.core.resources.IResourceType;
import com.bea.wli.config.Ref;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class UrlRepository implements IUrlRepository
{
  private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

  private final IUrlRepositoryContext _context;
  private final IContainer _folder;

  UrlRepository( IUrlRepositoryContext context )
  {
    _context = context;
    _folder = (IContainer) context.getLocation();
  }

  public List<IUrlResourceInfo> getResources()
  {
    try( InputStream in = _context.getURI().toURL().openStream() )
    {
      IResourceType type = AlsbCore.getResourceTypeCatalog().getResourceType( _context.getType() );
      return Collections.singletonList( info( _context.getURI().toString(), fileName( _context.getName(), type ), type ) );
    }
    catch( Exception e )
    {
      return Collections.emptyList();
    }
  }

  public IWorkspaceStatus<IUrlResourceInfo> doImport( List<IUrlResourceInfo> resources, Map<String, Object> options,
                                                      IProgressMonitor monitor )
  {
    ImportStatus status = new ImportStatus();
    Set<String> visited = new HashSet<String>();
    for( IUrlResourceInfo resource : resources )
    {
      byte[] data;
      try
      {
        data = read( new URL( resource.getURI() ) );
        write( resource.getRef(), data, monitor );
      }
      catch( Exception e )
      {
        status._failure = e;
        return status;
      }
      visited.add( resource.getURI() );
      status._resources.add( resource );
      importReferences( resource.getURI(), data, status, visited, monitor );
    }
    return status;
  }

  private void importReferences( String base, byte[] data, ImportStatus status, Set<String> visited, IProgressMonitor monitor )
  {
    List<String> locations = new ArrayList<String>();
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware( true );
      NodeList all = factory.newDocumentBuilder().parse( new ByteArrayInputStream( data ) ).getElementsByTagName( "*" ); //$NON-NLS-1$
      for( int i = 0; i < all.getLength(); i++ )
      {
        Element e = (Element) all.item( i );
        String name = e.getLocalName();
        if( WSDL_NS.equals( e.getNamespaceURI() ) && "import".equals( name ) ) //$NON-NLS-1$
          locations.add( e.getAttribute( "location" ) ); //$NON-NLS-1$
        else if( XSD_NS.equals( e.getNamespaceURI() ) && ( "import".equals( name ) || "include".equals( name ) ) ) //$NON-NLS-1$ //$NON-NLS-2$
          locations.add( e.getAttribute( "schemaLocation" ) ); //$NON-NLS-1$
      }
    }
    catch( Exception e )
    {
      // not XML: nothing it refers to
    }
    for( String location : locations )
    {
      if( location.length() == 0 )
        continue;
      String uri;
      try
      {
        uri = new URL( new URL( base ), location ).toString();
      }
      catch( IOException e )
      {
        uri = location;
      }
      if( !visited.add( uri ) )
        continue;
      String name = new Path( uri.replaceAll( "[?#].*$", "" ) ).lastSegment(); //$NON-NLS-1$ //$NON-NLS-2$
      String extension = new Path( name ).getFileExtension();
      IResourceType type = "wsdl".equalsIgnoreCase( extension ) ? AlsbCore.WSDL : AlsbCore.XSD; //$NON-NLS-1$
      IUrlResourceInfo info = info( uri, extension == null ? fileName( name, type ) : name, type );
      try
      {
        byte[] referenced = read( new URL( uri ) );
        write( info.getRef(), referenced, monitor );
        status._resources.add( info );
        importReferences( uri, referenced, status, visited, monitor );
      }
      catch( Exception e )
      {
        status._importErrors.add( new ResourceError( "Cannot import " + uri + ": " + e, info ) ); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
  }

  private static String fileName( String name, IResourceType type )
  {
    String extension = "." + type.getDefaultExtension(); //$NON-NLS-1$
    return name.toLowerCase().endsWith( extension ) ? name : name + extension;
  }

  private IUrlResourceInfo info( final String uri, String fileName, IResourceType type )
  {
    String[] folder = _folder.getFullPath().segments();
    String[] names = new String[ folder.length + 1 ];
    System.arraycopy( folder, 0, names, 0, folder.length );
    names[ folder.length ] = fileName.substring( 0, fileName.length() - type.getDefaultExtension().length() - 1 );
    final Ref ref = new Ref( type.getId(), names );
    return new IUrlResourceInfo()
    {
      public String getURI()
      {
        return uri;
      }

      public Ref getRef()
      {
        return ref;
      }

      @Override
      public String toString()
      {
        return uri + " -> " + ref;
      }
    };
  }

  private static byte[] read( URL url ) throws IOException
  {
    try( InputStream in = url.openStream() )
    {
      return in.readAllBytes();
    }
  }

  private static void write( Ref ref, byte[] data, IProgressMonitor monitor ) throws CoreException
  {
    IFile file = (IFile) AlsbCore.getResourceMetadataService().getResource( ref, null );
    if( file.exists() )
      file.setContents( new ByteArrayInputStream( data ), true, false, monitor );
    else
      file.create( new ByteArrayInputStream( data ), true, monitor );
  }

  private static final class ResourceError implements IResourceError
  {
    private final String _message;
    private final IResourceInfo _resource;

    ResourceError( String message, IResourceInfo resource )
    {
      _message = message;
      _resource = resource;
    }

    public String getMessage()
    {
      return _message;
    }

    public IResourceInfo getResource()
    {
      return _resource;
    }
  }

  private static final class ImportStatus implements IWorkspaceStatus<IUrlResourceInfo>
  {
    private final List<IUrlResourceInfo> _resources = new ArrayList<IUrlResourceInfo>();
    private final List<IResourceError> _importErrors = new ArrayList<IResourceError>();
    private Throwable _failure;

    public Code getCode()
    {
      return _failure != null ? Code.FAILED : _importErrors.isEmpty() ? Code.OK : Code.PARTIAL;
    }

    public List<IUrlResourceInfo> getResources()
    {
      return _resources;
    }

    public List<IResourceError> getImportErrors()
    {
      return _importErrors;
    }

    public List<IResourceError> getUpdateErrors()
    {
      return Collections.emptyList();
    }

    public Throwable getFailure()
    {
      return _failure;
    }
  }
}
