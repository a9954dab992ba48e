/*
 * Tests UrlDownloadUtil.downloadWsdlAndRelatedArtifacts, which imports a WSDL and the documents it
 * references into a workspace folder and reports its outcome in dialogs. Ui steps answer each
 * dialog while the download runs inside a Runnable. The tests then check the returned resource
 * info and the folder's sorted members. The cases cover a partial import, nothing to import, a
 * failing write and a URL with a query.
 */
package com.bea.al.scf.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.al.scf.consumption.UrlDownloadUtil;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URL;
import java.util.Arrays;

import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The URL import through the host core and the dialogs that report its outcome. */
public class DownloadReportingTest
{
  private IFolder _folder;
  private File _dir;
  /**
   * A one-element array lets the Runnable's lambda store the result, since a lambda can only
   * capture effectively final variables.
   */
  private final IUrlResourceInfo[] _info = new IUrlResourceInfo[ 1 ];

  @BeforeEach
  public void createFolder() throws Exception
  {
    _folder = Fixtures.wsdlFolder( Fixtures.project( "p" ) );
    _dir = Fixtures.tempDir();
    // The test harness turns error dialogs off; a user sees them.
    ErrorDialog.AUTOMATED_MODE = false;
  }

  /**
   * Runnable cannot throw checked exceptions, so any failure is rethrown wrapped in a
   * RuntimeException. A null name leaves the resource name to be derived from the URL.
   */
  private Runnable download( final URL url, final String name )
  {
    return () -> {
      try
      {
        _info[ 0 ] = UrlDownloadUtil.downloadWsdlAndRelatedArtifacts( url, _folder, name );
      }
      catch( Exception e )
      {
        throw new RuntimeException( e );
      }
    };
  }

  @Test
  public void partialImportListsTheDocumentsThatCouldNotBeRead() throws Exception
  {
    // A second schema includes missing.xsd, which does not exist, so one of the three documents
    // cannot be read.
    Fixtures.write( _dir, "a.wsdl", Fixtures.wsdl( "types.xsd" ).replace( "</types>",
      "<xsd:schema targetNamespace='urn:u'><xsd:include schemaLocation='missing.xsd'/></xsd:schema></types>" ) );
    Fixtures.write( _dir, "types.xsd", Fixtures.XSD );
    new Ui().on( "Not all artifacts of the service could be consumed.", shell -> {
      // The list names only the unreadable document; the cause text carries its full file URL.
      assertEquals( "[missing.xsd]", Arrays.toString( Ui.all( shell, List.class ).get( 0 ).getItems() ) );
      String text = Ui.text( shell );
      assertTrue( text.contains( "Cannot import " + new File( _dir, "missing.xsd" ).toURI().toURL() ), text );
      Ui.press( Ui.button( shell, "OK" ) );
    } ).run( download( new File( _dir, "a.wsdl" ).toURI().toURL(), "a.wsdl" ) );
    // A partial import still returns info for the main WSDL and keeps the documents it could read.
    assertEquals( new File( _dir, "a.wsdl" ).toURI().toURL().toURI().toString(), _info[ 0 ].getURI() );
    assertEquals( "a.wsdl,types.xsd", Fixtures.members( _folder ) );
  }

  @Test
  public void nothingToImportGivesTheBadUriError() throws Exception
  {
    final URL missing = new File( _dir, "none.wsdl" ).toURI().toURL();
    new Ui().on( "Nothing could be imported from " + missing.toURI(), shell -> Ui.press( Ui.button( shell, "OK" ) ) )
      .run( download( missing, "none.wsdl" ) );
    // When nothing could be read, no info is returned and the folder stays empty.
    assertNull( _info[ 0 ] );
    assertEquals( "", Fixtures.members( _folder ) );
  }

  @Test
  public void failedImportShowsTheFailuresStackTrace() throws Exception
  {
    Fixtures.write( _dir, "b.wsdl", Fixtures.wsdl( null ) );
    // A folder named b.wsdl sits where the WSDL would be written, so the write fails. The dialog
    // then shows the exception with its stack frames.
    _folder.getFolder( "b.wsdl" ).create( true, true, null );
    new Ui().on( "Not all artifacts of the service could be consumed.", shell -> {
      String text = Ui.text( shell );
      assertTrue( text.contains( "Exception: " ) && text.contains( "\tat com.bea.alsb.core.UrlRepository" ), text );
      Ui.press( Ui.button( shell, "OK" ) );
    } ).run( download( new File( _dir, "b.wsdl" ).toURI().toURL(), "b.wsdl" ) );
    assertNull( _info[ 0 ] );
  }

  @Test
  public void queryIsEncodedBeforeTheResourceNameIsDerived() throws Exception
  {
    Fixtures.write( _dir, "svc", Fixtures.wsdl( null ) );
    HttpServer server = Fixtures.serve( _dir );
    try
    {
      // The server resolves "svc" from the path alone and ignores the query.
      URL url = new URL( Fixtures.url( server, "svc?wsdl=a%20b" ) );
      new Ui().run( download( url, null ) );
      assertNotNull( _info[ 0 ] );
      // The expected name shows the query folded into the resource name, with "=" written as its
      // escape 3D and ".wsdl" appended.
      assertEquals( "svc_wsdl_3Da_b.wsdl", Fixtures.members( _folder ) );
    }
    finally
    {
      server.stop( 0 );
    }
  }
}
