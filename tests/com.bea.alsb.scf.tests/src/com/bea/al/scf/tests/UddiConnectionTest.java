/*
 * Before each test a registry is written with business Alpha holding 150 WSDL services S000 to
 * S149 plus the non-WSDL Site, and Beta holding T0 to T5, where T5 binds to a tModel whose
 * overview use type is "text" rather than "wsdlInterface". The tests run an inquiry connection
 * through connect, queries and disconnect, check that the security connection's token changes on
 * each call and that the registry then rejects the old one, and check which URLs the registry
 * filter rejects. _missing points at a file never written.
 */
package com.bea.al.scf.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.uddi.resources.InvalidUDDIInquiryURLException;
import com.bea.al.scf.uddi.resources.InvalidUDDISecurityURLException;
import com.bea.al.scf.uddi.resources.UddiRegistryFilter;
import com.bea.al.scf.uddi.util.UddiInquiryConnection;
import com.bea.al.scf.uddi.util.UddiInquiryResult;
import com.bea.al.scf.uddi.util.UddiSecurityConnection;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.rpc.Stub;

import org.bea.uddi.client.v3.UDDI_Inquiry_PortType;
import org.bea.uddi.client.v3.UDDI_Service_Impl;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uddi_org_api_v3.DispositionReport;
import uddi_org_api_v3.Find_Business;

/** Inquiry and security connections, and the registry filter. */
public class UddiConnectionTest
{
  private File _dir;
  private URL _registry;
  private URL _missing;

  @BeforeEach
  public void writeRegistry() throws Exception
  {
    _dir = Fixtures.tempDir();
    String wsdl = Fixtures.write( _dir, "s.wsdl", Fixtures.wsdl( null ) ).toURI().toString();
    List<String> many = new ArrayList<String>();
    // Format "S%03d" gives S000 to S149, so the pattern "S1%" later matches exactly S100 to S149.
    for( int i = 0; i < 150; i++ )
      many.add( Registry.service( "uddi:s" + i, String.format( "S%03d", i ), true, Registry.binding( "uddi:b" + i, "http://a/" + i, "uddi:tm", null ) ) );
    many.add( Registry.service( "uddi:site", "Site", false, Registry.binding( "uddi:bs", "http://a/site", "uddi:tm", null ) ) );
    List<String> few = new ArrayList<String>();
    for( int i = 0; i < 5; i++ )
      few.add( Registry.service( "uddi:t" + i, "T" + i, true, Registry.binding( "uddi:c" + i, "http://b/" + i, "uddi:tm", null ) ) );
    // T5 has the WSDL category but its tModel is not a WSDL interface, so queries are expected to
    // leave it out.
    few.add( Registry.service( "uddi:t5", "T5", true, Registry.binding( "uddi:c5", "http://b/5", "uddi:doc", null ) ) );
    _registry = Registry.write( _dir, Registry.business( "uddi:a", "Alpha", many.toArray( new String[ 0 ] ) ),
      Registry.business( "uddi:b", "Beta", few.toArray( new String[ 0 ] ) ), Registry.tModel( "uddi:tm", wsdl ),
      Registry.tModel( "uddi:doc", "http://b/manual.html" ).replace( "wsdlInterface", "text" ) );
    _missing = new File( _dir, "missing.xml" ).toURI().toURL();
  }

  @Test
  public void inquiryPagesFiltersAndHonoursTheBusinessEntity() throws Exception
  {
    UddiInquiryConnection connection = new UddiInquiryConnection( _registry, "Test" );
    // Queries before connect must fail, and business names are empty until connected.
    assertThrows( ServiceResourceException.class, () -> connection.findWsdlServicesByName( "%", -1 ) );
    assertEquals( 0, connection.getBusinessEntityNames().length );
    connection.connect();
    assertEquals( "[Alpha, Beta]", Arrays.toString( connection.getBusinessEntityNames() ) );
    UddiInquiryResult[] all = connection.findWsdlServicesByName( "%", -1 );
    // 150 from Alpha plus T0 to T4 from Beta; Site lacks the WSDL category and T5 its WSDL tModel.
    assertEquals( 155, all.length );
    // The second argument picks a business by its index in getBusinessEntityNames, -1 meaning all:
    // index 1 is Beta with 5 services.
    assertEquals( 5, connection.findWsdlServicesByName( "%", 1 ).length );
    // S100 to S149 all belong to Alpha (index 0), giving 50, and none to Beta.
    assertEquals( 50, connection.findWsdlServicesByName( "S1%", 0 ).length );
    assertEquals( 0, connection.findWsdlServicesByName( "S1%", 1 ).length );
    // "s00_" matches S000 to S009 although its case differs, with _ standing for one character.
    assertEquals( 10, connection.findWsdlServicesByName( "s00_", -1 ).length );
    assertEquals( 0, connection.findWsdlServicesByName( "Site", -1 ).length );
    // Index 3 is past the two businesses and is expected to fail.
    assertThrows( ServiceResourceException.class, () -> connection.findWsdlServicesByName( "%", 3 ) );
    UddiInquiryResult first = all[ 0 ];
    assertEquals( "S000", first.getServiceName() );
    assertEquals( "Alpha", first.getProviderName() );
    // The WSDL URI comes from the tModel's overview URL.
    assertEquals( new File( _dir, "s.wsdl" ).toURI(), first.getWsdlURI() );
    // getLastModifiedTime matches the registry file's timestamp only once setLastModified has been
    // called.
    first.setLastModified();
    assertEquals( new File( _dir, "registry.xml" ).lastModified(), first.getLastModifiedTime() );
    connection.disconnect();
    // After disconnect queries fail again, as before connect.
    assertThrows( ServiceResourceException.class, () -> connection.findWsdlServicesByName( "%", -1 ) );
  }

  @Test
  public void securityConnectionReplacesItsToken() throws Exception
  {
    UddiInquiryConnection signedIn = new UddiInquiryConnection( _registry, _registry, "user", "secret", null );
    signedIn.connect();
    // "T%" within Beta gives T0 to T4 when signed in as well.
    assertEquals( 5, signedIn.findWsdlServicesByName( "T%", 1 ).length );
    // Security connect is expected to fail without a user and password, and on a URL that does not
    // exist.
    assertThrows( ServiceResourceException.class, () -> new UddiSecurityConnection( _registry, null, null ).connect() );
    assertThrows( ServiceResourceException.class, () -> new UddiSecurityConnection( _missing, "user", "secret" ).connect() );

    UddiSecurityConnection security = new UddiSecurityConnection( _registry, "user", "secret" );
    security.connect();
    // getAuthInfo is private, so reflection is used; two calls in a row are expected to give
    // different tokens.
    Method authInfo = UddiSecurityConnection.class.getDeclaredMethod( "getAuthInfo" );
    authInfo.setAccessible( true );
    String old = (String) authInfo.invoke( security ), current = (String) authInfo.invoke( security );
    assertNotEquals( old, current );
    // A raw inquiry port from the generated client, aimed at the registry file through the
    // standard JAX-RPC endpoint property, checks the tokens directly.
    UDDI_Inquiry_PortType port = new UDDI_Service_Impl().getUDDI_Inquiry_Port();
    ( (Stub) port )._setProperty( Stub.ENDPOINT_ADDRESS_PROPERTY, _registry.toString() );
    Find_Business find = new Find_Business();
    find.setAuthInfo( current );
    assertNotNull( port.find_Business( find ).getBusinessInfos() );
    find.setAuthInfo( old );
    // The replaced token is refused with a DispositionReport fault.
    assertThrows( DispositionReport.class, () -> port.find_Business( find ) );
  }

  @Test
  public void registryFilterValidatesTheRegistriesItAdds() throws Exception
  {
    UddiRegistryFilter filter = new UddiRegistryFilter();
    // A new filter holds no download info.
    assertEquals( 0, filter.getUddiDownloadInfo().length );
    // With checking on, a missing inquiry URL is rejected.
    assertThrows( InvalidUDDIInquiryURLException.class, () -> filter.addRegistry( _missing, true ) );
    assertThrows( InvalidUDDISecurityURLException.class, () -> filter.addRegistry( _registry, _missing, "u", "p", "n", true ) );
    // The inquiry URL is checked even when the security URL is valid.
    assertThrows( InvalidUDDIInquiryURLException.class, () -> filter.addRegistry( _missing, _registry, "u", "p", "n", true ) );
    filter.addRegistry( _registry, _registry, "u", "p", "n", true );
    // With checking off, the missing URL is accepted.
    filter.addRegistry( _missing, "unchecked", false );
  }
}
