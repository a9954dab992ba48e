// Stand-in for the host IDE's service-bus core: derives resource names for WSDLs read from URIs.
package com.bea.wli.sb.uddi.util;

import com.bea.wli.config.Ref;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public final class UDDIHelper
{
  private UDDIHelper()
  {
  }

  /**
   * One file-name-safe name per URI, from its last path segment (and its query, if any), without a
   * ".wsdl" extension; names repeated within the call get a numeric suffix.
   */
  public static String[] extractWsdlResourceNames( Ref folder, URI[] uris )
  {
    String[] names = new String[ uris.length ];
    Set<String> used = new HashSet<String>();
    for( int i = 0; i < uris.length; i++ )
    {
      String path = uris[ i ].getPath() == null ? "" : uris[ i ].getPath().replaceAll( "/+$", "" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      String name = path.substring( path.lastIndexOf( '/' ) + 1 );
      if( name.length() == 0 )
        name = uris[ i ].getHost() == null ? "service" : uris[ i ].getHost(); //$NON-NLS-1$
      if( uris[ i ].getRawQuery() != null )
        name = name + "_" + uris[ i ].getRawQuery(); //$NON-NLS-1$
      name = name.replaceAll( "(?i)\\.wsdl$", "" ).replaceAll( "[^A-Za-z0-9._-]", "_" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      String unique = name;
      for( int n = 2; !used.add( unique ); n++ )
        unique = name + "_" + n; //$NON-NLS-1$
      names[ i ] = unique;
    }
    return names;
  }
}
