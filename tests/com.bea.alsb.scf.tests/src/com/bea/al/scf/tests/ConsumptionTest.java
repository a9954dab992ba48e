/*
 * Tests the service consumption dialog by queuing Ui steps, each keyed by a text its dialog
 * carries, and then running the action or dialog that opens them. Afterwards they check the
 * action's result, its cancel flag and the files in the project's wsdl folder. Each test starts
 * from a fresh project "p" made in createProject. FailingServiceResource's static failure decides
 * how a "Test Failing" insertion ends, so it is set just before OK is pressed. The last two tests
 * pass selections to action delegates and read the enabled state of a throwaway Action.
 */
package com.bea.al.scf.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.al.scf.consumption.IArtifactFolderFilter;
import com.bea.al.scf.consumption.IFilter;
import com.bea.al.scf.consumption.ServiceConsumptionAction;
import com.bea.al.scf.consumption.ServiceConsumptionDialog;
import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.consumption.ServiceResourceWarningException;
import com.bea.al.scf.consumption.TestServiceConsumption;
import com.bea.al.scf.uddi.TestUddiServiceConsumption;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionDelegate;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The service consumption dialog as its actions open it. */
public class ConsumptionTest
{
  /**
   * Recreated before every test; Fixtures.project deletes an existing project of the same name, so
   * no test sees files left by another.
   */
  private IProject _project;

  @BeforeEach
  public void createProject() throws Exception
  {
    _project = Fixtures.project( "p" );
  }

  /**
   * Invalid input must do two things: show its message in the dialog and disable OK. The dialog's
   * full text is the failure message, so a mismatch shows what the dialog said instead.
   */
  private static void assertStatus( Shell shell, String message )
  {
    assertTrue( Ui.text( shell ).contains( message ), Ui.text( shell ) );
    assertFalse( Ui.button( shell, "OK" ).isEnabled() );
  }

  /**
   * Step for the final report dialog: it checks the expected line and closes the dialog with OK.
   */
  private static Ui.Step report( final String expected )
  {
    return shell -> {
      assertTrue( Ui.text( shell ).contains( expected ), Ui.text( shell ) );
      Ui.press( Ui.button( shell, "OK" ) );
    };
  }

  @Test
  public void dialogChecksItsInputAndReportsWarningsAndErrors() throws Exception
  {
    // "other" must exist as a real folder so the filter, not the existence check, rejects it at
    // the step that sets "other".
    Fixtures.project( "other" );
    // A file rather than a folder, so "p/notes.txt" checks that a path naming a file is reported
    // as a folder that does not exist.
    _project.getFile( "notes.txt" ).create( new java.io.ByteArrayInputStream( new byte[ 0 ] ), true, null );
    final File dir = Fixtures.tempDir();
    Fixtures.write( dir, "a.xsd", Fixtures.XSD );
    Map<String, IFilter> filters = new HashMap<String, IFilter>();
    // Returning null accepts the path; any other string is the status to show. Here only paths
    // whose first segment is "p" pass.
    filters.put( ServiceConsumptionAction.ARTIFACT_FOLDER_FILTER_ID,
      (IArtifactFolderFilter) () -> path -> "p".equals( ( (IPath) path ).segment( 0 ) ) ? null : "Only folders of p" );
    // No initial folder is passed, yet the field starts as "p", so the dialog fills it in from the
    // project.
    ServiceConsumptionAction action = new ServiceConsumptionAction( _project, null, filters );
    new Ui().on( "Artifact Folder:", shell -> {
      Text folder = Ui.textAfter( shell, "Artifact Folder" );
      assertEquals( "p", folder.getText() );
      folder.setText( "" );
      assertStatus( shell, "Enter an artifact folder." );
      // The root path only disables OK; no particular message is asserted for it.
      folder.setText( "/" );
      assertFalse( Ui.button( shell, "OK" ).isEnabled() );
      folder.setText( "p/missing" );
      assertStatus( shell, "The artifact folder does not exist." );
      folder.setText( "p/notes.txt" );
      assertStatus( shell, "The artifact folder does not exist." );
      folder.setText( "other" );
      assertStatus( shell, "Only folders of p" );
      // A valid folder moves the status on to the next missing input, the resource choice.
      folder.setText( "p/wsdl" );
      assertStatus( shell, "Select a service resource." );
      CCombo resources = Ui.all( shell, CCombo.class ).get( 0 );
      // The items are in alphabetical order and include "Test Failing", which comes from
      // FailingServiceResource.
      assertEquals( "[Asset Repository, File System, Test Failing, UDDI, URI, Workspace]", java.util.Arrays.toString( resources.getItems() ) );
      Ui.select( resources, "File System" );
      assertStatus( shell, "Select an existing WSDL file." );
      Ui.textAfter( shell, "WSDL file" ).setText( new File( dir, "missing.wsdl" ).getPath() );
      assertStatus( shell, "Select an existing WSDL file." );
      // An existing file that is a schema is rejected just like a missing one.
      Ui.textAfter( shell, "WSDL file" ).setText( new File( dir, "a.xsd" ).getPath() );
      assertStatus( shell, "Select an existing WSDL file." );
      Ui.select( resources, "URI" );
      assertStatus( shell, "Enter the URI of a WSDL." );
      Ui.textAfter( shell, "URI:" ).setText( "ftp://localhost/a.wsdl" );
      assertStatus( shell, "The URI must be an http or https URI." );
      // An unknown scheme gets past the http check and fails when the URL is built, so java.net's
      // "unknown protocol" text reaches the status.
      Ui.textAfter( shell, "URI:" ).setText( "httpx://localhost/a.wsdl" );
      assertStatus( shell, "unknown protocol" );
      Ui.select( resources, "Test Failing" );
      // FailingServiceResource.validate returns null, and OK is enabled with nothing else entered.
      assertTrue( Ui.button( shell, "OK" ).isEnabled() );
      FailingServiceResource.failure = new ServiceResourceWarningException( "Check the WSDL" );
      Ui.press( Ui.button( shell, "OK" ) );
    } ).on( "Check the WSDL", shell -> Ui.press( Ui.button( shell, "OK" ) ) ).on( "Artifact Folder:", shell -> {
      // After a warning is acknowledged, the consumption dialog opens again. This second pass
      // swaps in a hard error, which goes on to the report.
      FailingServiceResource.failure = new ServiceResourceException( "Broken WSDL" );
      Ui.press( Ui.button( shell, "OK" ) );
    } ).on( "Broken WSDL", shell -> Ui.press( Ui.button( shell, "OK" ) ) )
      .on( "Service Consumption Report", report( "Errors occurred while consuming the service from Test Failing." ) ).run( action::run );
    // Failed insertions still count as not cancelled, but they leave no downloaded resource info.
    assertFalse( action.isCancelled() );
    assertNull( action.getDownloadedResourceInfo() );
  }

  @Test
  public void dialogOpenedWithoutCreateShowsItsInitialStatus()
  {
    // Built with only the project and opened directly, without going through the action.
    final ServiceConsumptionDialog dialog = new ServiceConsumptionDialog( _project );
    new Ui().on( "Artifact Folder:", shell -> {
      assertStatus( shell, "Select a service resource." );
      Ui.press( Ui.button( shell, "Cancel" ) );
    } ).run( dialog::open );
  }

  @Test
  public void fileSystemWsdlLandsInTheFolderWithItsSchema() throws Exception
  {
    final File dir = Fixtures.tempDir();
    // The WSDL imports types.xsd relative to itself, so consuming it must also copy the schema.
    final File wsdl = Fixtures.write( dir, "a.wsdl", Fixtures.wsdl( "types.xsd" ) );
    Fixtures.write( dir, "types.xsd", Fixtures.XSD );
    ServiceConsumptionAction action = new ServiceConsumptionAction( _project, Fixtures.wsdlFolder( _project ), null );
    // Preselecting the resource puts the WSDL file field on screen with no combo selection.
    action.setInitialResource( ServiceConsumptionAction.FILE_SYSTEM_RESOURCE_ID );
    new Ui().on( "Artifact Folder:", shell -> {
      Ui.textAfter( shell, "WSDL file" ).setText( wsdl.getPath() );
      Ui.press( Ui.button( shell, "OK" ) );
    } ).on( "Service Consumption Report", shell -> {
      assertTrue( Ui.text( shell ).contains( "Number of artifacts consumed: 1" ) );
      // The per-artifact lines appear only after "Details >>". The expected path is where a.wsdl
      // lands in the wsdl folder; getFolder is used only to compute that location.
      Ui.press( Ui.button( shell, "Details >>" ) );
      String consumed = _project.getFolder( "wsdl/a.wsdl" ).getLocation().toOSString();
      assertTrue( Ui.text( shell ).contains( "Consumed artifact: " + consumed ), Ui.text( shell ) );
      Ui.press( Ui.button( shell, "OK" ) );
    } ).run( action::run );
    assertEquals( "a.wsdl,types.xsd", Fixtures.members( Fixtures.wsdlFolder( _project ) ) );
    // File to URI to URL to URI yields the same string form of the file URL that the action
    // reports.
    assertEquals( wsdl.toURI().toURL().toURI().toString(), action.getDownloadedResourceInfo().getURI() );
  }

  @Test
  public void uriWsdlLandsInTheFolderWithItsSchema() throws Exception
  {
    File dir = Fixtures.tempDir();
    // From svc/a.wsdl, "../xsd/types.xsd" resolves to xsd/types.xsd on the server, yet both
    // documents land side by side in the folder.
    Fixtures.write( dir, "svc/a.wsdl", Fixtures.wsdl( "../xsd/types.xsd" ) );
    Fixtures.write( dir, "xsd/types.xsd", Fixtures.XSD );
    HttpServer server = Fixtures.serve( dir );
    final String url = Fixtures.url( server, "svc/a.wsdl" );
    try
    {
      ServiceConsumptionAction action = new ServiceConsumptionAction( _project, Fixtures.wsdlFolder( _project ), null );
      action.setInitialResource( ServiceConsumptionAction.URI_SERVICE_RESOURCE_ID );
      new Ui().on( "Artifact Folder:", shell -> {
        Ui.textAfter( shell, "URI:" ).setText( url );
        Ui.press( Ui.button( shell, "OK" ) );
      } ).on( "Service Consumption Report", report( "The service was consumed from URI." ) ).run( action::run );
      assertEquals( "a.wsdl,types.xsd", Fixtures.members( Fixtures.wsdlFolder( _project ) ) );
      assertEquals( url, action.getDownloadedResourceInfo().getURI() );
    }
    finally
    {
      // Stopped in finally so a failing assertion still frees the port; 0 means no wait for
      // exchanges still running.
      server.stop( 0 );
    }
  }

  @Test
  public void placeholdersAreListedValidateAndConsumeNothing() throws Exception
  {
    // Both resources are listed and accept OK, but they consume nothing.
    for( final String name : new String[] { "Workspace", "Asset Repository" } )
    {
      // A fresh action for each resource, because each run sets its own result and cancel state.
      ServiceConsumptionAction action = new ServiceConsumptionAction( _project, Fixtures.wsdlFolder( _project ), null );
      new Ui().on( "Artifact Folder:", shell -> {
        Ui.select( Ui.all( shell, CCombo.class ).get( 0 ), name );
        Ui.press( Ui.button( shell, "OK" ) );
      } ).on( "Service Consumption Report", report( "Number of artifacts consumed: 0" ) ).run( action::run );
      assertFalse( action.isCancelled() );
      assertNull( action.getDownloadedResourceInfo() );
      assertNull( action.getNavigationInfo() );
      // An empty string means the wsdl folder has no members after a refresh.
      assertEquals( "", Fixtures.members( Fixtures.wsdlFolder( _project ) ) );
    }
  }

  /**
   * A new anonymous Action has no delegate of its own, so its enabled state after selectionChanged
   * is exactly what the delegate decided.
   */
  private static boolean enabled( IActionDelegate delegate, IStructuredSelection selection )
  {
    Action action = new Action()
    {
    };
    delegate.selectionChanged( action, selection );
    return action.isEnabled();
  }

  /**
   * Enabled only when the selection is exactly one open project, whether given as the IProject or
   * its Java project. Two projects, a folder, an empty selection and a closed project all disable
   * it.
   */
  private void assertEnabledForOneOpenProject( IActionDelegate delegate ) throws Exception
  {
    assertTrue( enabled( delegate, new StructuredSelection( _project ) ) );
    assertTrue( enabled( delegate, new StructuredSelection( JavaCore.create( _project ) ) ) );
    IProject other = Fixtures.project( "other" );
    assertFalse( enabled( delegate, new StructuredSelection( new Object[] { _project, other } ) ) );
    assertFalse( enabled( delegate, new StructuredSelection( Fixtures.wsdlFolder( _project ) ) ) );
    assertFalse( enabled( delegate, StructuredSelection.EMPTY ) );
    // Closing "other" makes it inaccessible, which covers the last disabled case.
    other.close( null );
    assertFalse( enabled( delegate, new StructuredSelection( other ) ) );
  }

  @Test
  public void testConsumptionActionIsEnabledForOneAccessibleProject() throws Exception
  {
    assertEnabledForOneOpenProject( new TestServiceConsumption() );
  }

  @Test
  public void testUddiConsumptionActionIsEnabledForOneAccessibleProject() throws Exception
  {
    assertEnabledForOneOpenProject( new TestUddiServiceConsumption() );
  }
}
