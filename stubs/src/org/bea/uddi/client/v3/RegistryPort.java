// Stand-in for the maker's UDDI client and for the registry behind it: a port that reads one XML
// document of UDDI v3 elements (businessEntity, businessService, bindingTemplate, tModel) from its
// endpoint address (http: or file:) on every call and answers the inquiry and security calls from
// it. Auth tokens are a plain sign-in stand-in: any user id is accepted.
package org.bea.uddi.client.v3;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.Stub;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uddi_org_api_v3.AccessPoint;
import uddi_org_api_v3.AuthToken;
import uddi_org_api_v3.BindingTemplate;
import uddi_org_api_v3.BindingTemplates;
import uddi_org_api_v3.BusinessDetail;
import uddi_org_api_v3.BusinessEntity;
import uddi_org_api_v3.BusinessInfo;
import uddi_org_api_v3.BusinessInfos;
import uddi_org_api_v3.BusinessList;
import uddi_org_api_v3.BusinessService;
import uddi_org_api_v3.CategoryBag;
import uddi_org_api_v3.Description;
import uddi_org_api_v3.Discard_AuthToken;
import uddi_org_api_v3.DispositionReport;
import uddi_org_api_v3.FindQualifiers;
import uddi_org_api_v3.Find_Business;
import uddi_org_api_v3.Find_Service;
import uddi_org_api_v3.Get_AuthToken;
import uddi_org_api_v3.Get_BusinessDetail;
import uddi_org_api_v3.Get_OperationalInfo;
import uddi_org_api_v3.Get_ServiceDetail;
import uddi_org_api_v3.Get_TModelDetail;
import uddi_org_api_v3.InstanceDetails;
import uddi_org_api_v3.KeyedReference;
import uddi_org_api_v3.ListDescription;
import uddi_org_api_v3.Name;
import uddi_org_api_v3.OperationalInfo;
import uddi_org_api_v3.OperationalInfos;
import uddi_org_api_v3.OverviewDoc;
import uddi_org_api_v3.OverviewURL;
import uddi_org_api_v3.ServiceDetail;
import uddi_org_api_v3.ServiceInfo;
import uddi_org_api_v3.ServiceInfos;
import uddi_org_api_v3.ServiceList;
import uddi_org_api_v3.TModel;
import uddi_org_api_v3.TModelDetail;
import uddi_org_api_v3.TModelInstanceDetails;
import uddi_org_api_v3.TModelInstanceInfo;

class RegistryPort implements UDDI_Inquiry_PortType, UDDI_Security_PortType, Stub
{
  /**
   * Tokens sit in one set shared by every port in the JVM. A token issued through one port is
   * therefore accepted by any other port, whatever its endpoint address, and it stays valid until
   * discarded. A real registry accepts only the tokens it issued itself.
   */
  private static final Set<String> TOKENS = Collections.synchronizedSet( new HashSet<String>() );

  private final Map<String, Object> _properties = new HashMap<String, Object>();

  // Stub ------------------------------------------------------------------------------------------

  public void _setProperty( String name, Object value )
  {
    _properties.put( name, value );
  }

  public Object _getProperty( String name )
  {
    return _properties.get( name );
  }

  public Iterator<String> _getPropertyNames()
  {
    return _properties.keySet().iterator();
  }

  // Security --------------------------------------------------------------------------------------

  public AuthToken get_AuthToken( Get_AuthToken body ) throws RemoteException, DispositionReport
  {
    read();
    if( body.getUserID() == null || body.getUserID().length() == 0 )
      throw new DispositionReport( "E_unknownUser: a user id is required" ); //$NON-NLS-1$
    AuthToken token = new AuthToken();
    token.setAuthInfo( "authToken:" + UUID.randomUUID() ); //$NON-NLS-1$
    TOKENS.add( token.getAuthInfo() );
    return token;
  }

  public void discard_AuthToken( Discard_AuthToken body ) throws DispositionReport
  {
    if( !TOKENS.remove( body.getAuthInfo() ) )
      throw new DispositionReport( "E_authTokenExpired: " + body.getAuthInfo() ); //$NON-NLS-1$
  }

  // Inquiry ---------------------------------------------------------------------------------------

  public BusinessList find_Business( Find_Business body ) throws RemoteException, DispositionReport
  {
    checkAuth( body.getAuthInfo() );
    List<BusinessInfo> found = new ArrayList<BusinessInfo>();
    for( Element e : descendants( read().getDocumentElement(), "businessEntity" ) ) //$NON-NLS-1$
    {
      BusinessInfo info = new BusinessInfo();
      info.setBusinessKey( key( e, "businessKey" ) ); //$NON-NLS-1$
      info.setName( names( e ) );
      if( matches( info.getName(), body.getName(), body.getFindQualifiers() ) )
        found.add( info );
    }
    sort( found, body.getFindQualifiers() );
    BusinessList list = new BusinessList();
    // All matches come back in one list with listHead 1, and the request's maxRows and listHead
    // are not applied. A UDDI v3 registry pages find_business results the way find_Service below
    // pages services.
    list.setListDescription( description( found.size(), found.size(), 1 ) );
    if( !found.isEmpty() )
    {
      BusinessInfos infos = new BusinessInfos();
      infos.setBusinessInfo( found.toArray( new BusinessInfo[ 0 ] ) );
      list.setBusinessInfos( infos );
    }
    return list;
  }

  public ServiceList find_Service( Find_Service body ) throws RemoteException, DispositionReport
  {
    checkAuth( body.getAuthInfo() );
    List<ServiceInfo> found = new ArrayList<ServiceInfo>();
    for( BusinessService s : services( read() ) )
    {
      // Only the business key and the names filter services here. Other UDDI v3 find_service
      // criteria, such as a categoryBag or tModelBag, are not applied by this stub.
      if( body.getBusinessKey() != null && !body.getBusinessKey().equals( s.getBusinessKey() ) )
        continue;
      if( !matches( s.getName(), body.getName(), body.getFindQualifiers() ) )
        continue;
      ServiceInfo info = new ServiceInfo();
      info.setServiceKey( s.getServiceKey() );
      info.setName( s.getName() );
      found.add( info );
    }
    sort( found, body.getFindQualifiers() );
    int head = body.getListHead() == null ? 1 : Math.max( 1, body.getListHead() );
    int from = Math.min( head - 1, found.size() );
    int to = body.getMaxRows() == null ? found.size() : Math.min( found.size(), from + body.getMaxRows() );
    List<ServiceInfo> page = found.subList( from, to );
    ServiceList list = new ServiceList();
    list.setListDescription( description( page.size(), found.size(), head ) );
    if( !page.isEmpty() )
    {
      ServiceInfos infos = new ServiceInfos();
      infos.setServiceInfo( page.toArray( new ServiceInfo[ 0 ] ) );
      list.setServiceInfos( infos );
    }
    return list;
  }

  public ServiceDetail get_ServiceDetail( Get_ServiceDetail body ) throws RemoteException, DispositionReport
  {
    checkAuth( body.getAuthInfo() );
    Map<URI, BusinessService> all = new HashMap<URI, BusinessService>();
    for( BusinessService s : services( read() ) )
      all.put( s.getServiceKey(), s );
    ServiceDetail detail = new ServiceDetail();
    detail.setBusinessService( byKey( all, body.getServiceKey(), new BusinessService[ 0 ] ) );
    return detail;
  }

  public BusinessDetail get_BusinessDetail( Get_BusinessDetail body ) throws RemoteException, DispositionReport
  {
    checkAuth( body.getAuthInfo() );
    Map<URI, BusinessEntity> all = new HashMap<URI, BusinessEntity>();
    for( Element e : descendants( read().getDocumentElement(), "businessEntity" ) ) //$NON-NLS-1$
    {
      BusinessEntity entity = new BusinessEntity();
      entity.setBusinessKey( key( e, "businessKey" ) ); //$NON-NLS-1$
      entity.setName( names( e ) );
      all.put( entity.getBusinessKey(), entity );
    }
    BusinessDetail detail = new BusinessDetail();
    detail.setBusinessEntity( byKey( all, body.getBusinessKey(), new BusinessEntity[ 0 ] ) );
    return detail;
  }

  public TModelDetail get_TModelDetail( Get_TModelDetail body ) throws RemoteException, DispositionReport
  {
    checkAuth( body.getAuthInfo() );
    Map<URI, TModel> all = new HashMap<URI, TModel>();
    for( Element e : descendants( read().getDocumentElement(), "tModel" ) ) //$NON-NLS-1$
    {
      TModel model = new TModel();
      model.setTModelKey( key( e, "tModelKey" ) ); //$NON-NLS-1$
      List<OverviewDoc> docs = new ArrayList<OverviewDoc>();
      for( Element d : children( e, "overviewDoc" ) ) //$NON-NLS-1$
      {
        for( Element u : children( d, "overviewURL" ) ) //$NON-NLS-1$
        {
          OverviewURL url = new OverviewURL();
          url.set_value( URI.create( u.getTextContent().trim() ) );
          url.setUseType( u.hasAttribute( "useType" ) ? u.getAttribute( "useType" ) : null ); //$NON-NLS-1$ //$NON-NLS-2$
          OverviewDoc doc = new OverviewDoc();
          doc.setOverviewURL( url );
          docs.add( doc );
        }
      }
      model.setOverviewDoc( docs.toArray( new OverviewDoc[ 0 ] ) );
      all.put( model.getTModelKey(), model );
    }
    TModelDetail detail = new TModelDetail();
    detail.setTModel( byKey( all, body.getTModelKey(), new TModel[ 0 ] ) );
    return detail;
  }

  public OperationalInfos get_OperationalInfo( Get_OperationalInfo body ) throws RemoteException
  {
    // Unlike a UDDI v3 registry, this stub checks neither the auth token nor the keys, and it sets
    // no entity key or creation time. Each requested key gets one entry, and every entry carries
    // the same modified time, the registry document's last-modified value. That time is left unset
    // when the value is 0.
    long modified = connection().getLastModified();
    List<OperationalInfo> infos = new ArrayList<OperationalInfo>();
    for( int i = 0; i < body.getEntityKey().length; i++ )
    {
      OperationalInfo info = new OperationalInfo();
      if( modified > 0 )
      {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( modified );
        info.setModifiedIncludingChildren( calendar );
      }
      infos.add( info );
    }
    OperationalInfos result = new OperationalInfos();
    result.setOperationalInfo( infos.toArray( new OperationalInfo[ 0 ] ) );
    return result;
  }

  // The registry document -------------------------------------------------------------------------

  private URLConnection connection() throws RemoteException
  {
    Object address = _properties.get( ENDPOINT_ADDRESS_PROPERTY );
    try
    {
      return new URL( String.valueOf( address ) ).openConnection();
    }
    catch( Exception e )
    {
      throw new RemoteException( "Cannot reach the UDDI registry at " + address, e ); //$NON-NLS-1$
    }
  }

  private org.w3c.dom.Document read() throws RemoteException
  {
    URLConnection connection = connection();
    try( InputStream in = connection.getInputStream() )
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware( true );
      return factory.newDocumentBuilder().parse( in );
    }
    catch( Exception e )
    {
      throw new RemoteException( "Cannot read the UDDI registry at " + connection.getURL() + ": " + e.getMessage(), e ); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  private static List<BusinessService> services( org.w3c.dom.Document registry )
  {
    List<BusinessService> services = new ArrayList<BusinessService>();
    for( Element business : descendants( registry.getDocumentElement(), "businessEntity" ) ) //$NON-NLS-1$
    {
      for( Element e : descendants( business, "businessService" ) ) //$NON-NLS-1$
      {
        BusinessService s = new BusinessService();
        s.setServiceKey( key( e, "serviceKey" ) ); //$NON-NLS-1$
        s.setBusinessKey( e.hasAttribute( "businessKey" ) ? key( e, "businessKey" ) : key( business, "businessKey" ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        s.setName( names( e ) );
        s.setDescription( descriptions( e ) );
        List<BindingTemplate> bindings = new ArrayList<BindingTemplate>();
        for( Element b : descendants( e, "bindingTemplate" ) ) //$NON-NLS-1$
          bindings.add( binding( b ) );
        BindingTemplates templates = new BindingTemplates();
        templates.setBindingTemplate( bindings.toArray( new BindingTemplate[ 0 ] ) );
        s.setBindingTemplates( templates );
        for( Element bag : children( e, "categoryBag" ) ) //$NON-NLS-1$
        {
          List<KeyedReference> references = new ArrayList<KeyedReference>();
          for( Element k : children( bag, "keyedReference" ) ) //$NON-NLS-1$
          {
            KeyedReference reference = new KeyedReference();
            // Only the tModelKey of each keyedReference is copied. The keyName and keyValue that
            // UDDI v3 keyed references also carry are dropped here.
            reference.setTModelKey( key( k, "tModelKey" ) ); //$NON-NLS-1$
            references.add( reference );
          }
          CategoryBag categoryBag = new CategoryBag();
          categoryBag.setKeyedReference( references.toArray( new KeyedReference[ 0 ] ) );
          s.setCategoryBag( categoryBag );
        }
        services.add( s );
      }
    }
    return services;
  }

  private static BindingTemplate binding( Element b )
  {
    BindingTemplate binding = new BindingTemplate();
    binding.setBindingKey( key( b, "bindingKey" ) ); //$NON-NLS-1$
    Description[] descriptions = descriptions( b );
    binding.setDescription( descriptions.length == 0 ? null : descriptions );
    for( Element a : children( b, "accessPoint" ) ) //$NON-NLS-1$
    {
      AccessPoint accessPoint = new AccessPoint();
      accessPoint.set_value( a.getTextContent().trim() );
      binding.setAccessPoint( accessPoint );
    }
    List<TModelInstanceInfo> infos = new ArrayList<TModelInstanceInfo>();
    for( Element i : descendants( b, "tModelInstanceInfo" ) ) //$NON-NLS-1$
    {
      TModelInstanceInfo info = new TModelInstanceInfo();
      info.setTModelKey( key( i, "tModelKey" ) ); //$NON-NLS-1$
      for( Element parms : descendants( i, "instanceParms" ) ) //$NON-NLS-1$
      {
        InstanceDetails details = new InstanceDetails();
        details.setInstanceParms( parms.getTextContent().trim() );
        info.setInstanceDetails( details );
      }
      infos.add( info );
    }
    TModelInstanceDetails details = new TModelInstanceDetails();
    details.setTModelInstanceInfo( infos.toArray( new TModelInstanceInfo[ 0 ] ) );
    binding.setTModelInstanceDetails( details );
    return binding;
  }

  // Helpers ---------------------------------------------------------------------------------------

  private static void checkAuth( String authInfo ) throws DispositionReport
  {
    if( authInfo != null && !TOKENS.contains( authInfo ) )
      throw new DispositionReport( "E_authTokenExpired: " + authInfo ); //$NON-NLS-1$
  }

  private static <T> T[] byKey( Map<URI, T> all, URI[] keys, T[] type ) throws DispositionReport
  {
    List<T> result = new ArrayList<T>();
    for( URI key : keys )
    {
      if( !all.containsKey( key ) )
        throw new DispositionReport( "E_invalidKeyPassed: " + key ); //$NON-NLS-1$
      result.add( all.get( key ) );
    }
    return result.toArray( type );
  }

  private static ListDescription description( int includeCount, int actualCount, int listHead )
  {
    ListDescription description = new ListDescription();
    description.setIncludeCount( includeCount );
    description.setActualCount( actualCount );
    description.setListHead( listHead );
    return description;
  }

  private static boolean has( FindQualifiers qualifiers, String qualifier )
  {
    return qualifiers != null && qualifiers.getFindQualifier() != null && Arrays.asList( qualifiers.getFindQualifier() ).contains( qualifier );
  }

  /** Name patterns: with approximateMatch, '%' matches any text and '_' one character. */
  private static boolean matches( Name[] names, Name[] patterns, FindQualifiers qualifiers )
  {
    if( patterns == null || patterns.length == 0 )
      return true;
    int flags = has( qualifiers, "caseInsensitiveMatch" ) ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0; //$NON-NLS-1$
    for( Name pattern : patterns )
    {
      String regex = Pattern.quote( pattern.get_value() );
      if( has( qualifiers, "approximateMatch" ) ) //$NON-NLS-1$
        regex = regex.replace( "%", "\\E.*\\Q" ).replace( "_", "\\E.\\Q" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      Pattern p = Pattern.compile( regex, flags );
      for( Name name : names )
      {
        if( p.matcher( name.get_value() ).matches() )
          return true;
      }
    }
    return false;
  }

  private static <T> void sort( List<T> infos, FindQualifiers qualifiers )
  {
    final boolean binary = has( qualifiers, "binarySort" ); //$NON-NLS-1$
    Collections.sort( infos, ( a, b ) -> {
      String x = firstName( a ), y = firstName( b );
      return binary ? x.compareTo( y ) : x.compareToIgnoreCase( y );
    } );
  }

  private static String firstName( Object info )
  {
    Name[] names = info instanceof ServiceInfo ? ( (ServiceInfo) info ).getName() : ( (BusinessInfo) info ).getName();
    return names.length == 0 ? "" : names[ 0 ].get_value(); //$NON-NLS-1$
  }

  private static URI key( Element e, String attribute )
  {
    return e.hasAttribute( attribute ) ? URI.create( e.getAttribute( attribute ) ) : null;
  }

  private static Name[] names( Element e )
  {
    List<Name> names = new ArrayList<Name>();
    for( Element n : children( e, "name" ) ) //$NON-NLS-1$
    {
      Name name = new Name();
      name.set_value( n.getTextContent().trim() );
      names.add( name );
    }
    return names.toArray( new Name[ 0 ] );
  }

  private static Description[] descriptions( Element e )
  {
    List<Description> descriptions = new ArrayList<Description>();
    for( Element d : children( e, "description" ) ) //$NON-NLS-1$
    {
      Description description = new Description();
      description.set_value( d.getTextContent().trim() );
      descriptions.add( description );
    }
    return descriptions.toArray( new Description[ 0 ] );
  }

  private static List<Element> children( Element parent, String localName )
  {
    List<Element> result = new ArrayList<Element>();
    for( Node n = parent.getFirstChild(); n != null; n = n.getNextSibling() )
    {
      if( n instanceof Element && localName.equals( n.getLocalName() ) )
        result.add( (Element) n );
    }
    return result;
  }

  private static List<Element> descendants( Element parent, String localName )
  {
    List<Element> result = new ArrayList<Element>();
    NodeList list = parent.getElementsByTagNameNS( "*", localName ); //$NON-NLS-1$
    for( int i = 0; i < list.getLength(); i++ )
      result.add( (Element) list.item( i ) );
    return result;
  }
}
