/*
 * Drives the service consumption dialog on its UDDI page against a registry file written with
 * Registry, then checks the new-connection dialog's URL checks. The first test queues Ui steps in
 * the order the dialogs appear: the main dialog, an add-registry dialog given an unreachable URL,
 * the connection error, the next add-registry dialog (cancelled), the confirmation to query all
 * services and the consumption report. After the action returns it checks the file copied into the
 * WSDL folder and the download info the filter recorded. The helpers find tool buttons by tooltip,
 * list tree rows and fire selection events, since SWT's programmatic setters send no events.
 */
package com.bea.al.scf.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.al.scf.consumption.IFilter;
import com.bea.al.scf.consumption.ServiceConsumptionAction;
import com.bea.al.scf.uddi.browser.UddiNewConnectionDialog;
import com.bea.al.scf.uddi.resources.UddiDownloadInfo;
import com.bea.al.scf.uddi.resources.UddiRegistryFilter;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/** The UDDI resource's registry browser in the service consumption dialog. */
public class UddiBrowserTest
{
  /**
   * Tool buttons carry no text, so they are found by tooltip; throwing AssertionError inside a
   * step lets Ui record it as the test's failure.
   */
  private static Button buttonWithTip( Shell shell, String tip )
  {
    for( Button b : Ui.all( shell, Button.class ) )
    {
      if( tip.equals( b.getToolTipText() ) )
        return b;
    }
    // Reached only when no button's tooltip equals the given text.
    throw new AssertionError( "No button " + tip );
  }

  /** Each row as "name|access point", children indented, after expanding every row. */
  private static List<String> rows( TreeItem[] items, String indent )
  {
    // Rows are listed depth first, each child right after its parent with two more spaces of
    // indent, using column 0 (name) and column 3 (access point).
    List<String> rows = new ArrayList<String>();
    for( TreeItem item : items )
    {
      Event expand = new Event();
      expand.item = item;
      // setExpanded alone sends no SWT.Expand event, so the tree's listeners are notified by hand
      // first; children they create are then listed by the recursive call.
      item.getParent().notifyListeners( SWT.Expand, expand );
      item.setExpanded( true );
      rows.add( indent + item.getText( 0 ) + "|" + item.getText( 3 ) );
      rows.addAll( rows( item.getItems(), indent + "  " ) );
    }
    return rows;
  }

  private static void select( Tree tree, TreeItem item )
  {
    // setSelection only changes the tree's state, so a Selection event naming the item is sent
    // afterwards for the dialog to react.
    tree.setSelection( item );
    Event event = new Event();
    event.item = item;
    tree.notifyListeners( SWT.Selection, event );
  }

  @Test
  public void browserConnectsQueriesAndConsumesTheSelectedService() throws Exception
  {
    IProject project = Fixtures.project( "p" );
    File dir = Fixtures.tempDir();
    // The tModel's overview URL points at this WSDL file, so every WSDL binding in the registry
    // resolves to it.
    String weather = Fixtures.write( dir, "wsdl/weather.wsdl", Fixtures.wsdl( null ) ).toURI().toString();
    final URL registry = Registry.write( dir,
      Registry.business( "uddi:acme", "Acme",
        Registry.service( "uddi:weather", "Weather", true, Registry.binding( "uddi:w", "http://acme/weather", "uddi:wsdl", null ) ),
        Registry.service( "uddi:flight", "Flight", true, Registry.binding( "uddi:f1", "http://acme/f1", "uddi:wsdl", "P1" ),
          Registry.binding( "uddi:f2", "http://acme/f2", "uddi:wsdl", "P2" ), Registry.binding( "uddi:f3", "local:f3", "uddi:wsdl", "P3" ),
          Registry.binding( "uddi:f4", null, "uddi:wsdl", "P4" ) ),
        Registry.service( "uddi:audit", "Audit", true, Registry.binding( "uddi:a", "local:audit", "uddi:wsdl", null ) ),
        Registry.service( "uddi:billing", "Billing", true, Registry.binding( "uddi:b", null, "uddi:wsdl", null ) ) ),
      Registry.business( "uddi:globex", "Globex",
        Registry.service( "uddi:hotel", "Hotel", true, Registry.binding( "uddi:h2", "local:h2", "uddi:wsdl", "H2" ),
          Registry.binding( "uddi:h1", "http://globex/h1", "uddi:wsdl", "H1" ) ),
        Registry.service( "uddi:portal", "Portal", false, Registry.binding( "uddi:p", "http://globex/portal", "uddi:wsdl", null ) ) ),
      Registry.tModel( "uddi:wsdl", weather ) );
    // A file URL under the temp folder that is never written, so connecting to it fails.
    final String unreachable = new File( dir, "none.xml" ).toURI().toURL().toString();
    UddiRegistryFilter filter = new UddiRegistryFilter();
    // The false argument skips the reachability check, as
    // registryFilterValidatesTheRegistriesItAdds shows for a missing URL.
    filter.addRegistry( registry, "Test", false );
    Map<String, IFilter> filters = new HashMap<String, IFilter>();
    filters.put( ServiceConsumptionAction.UDDI_RESOURCE_ID, filter );
    ServiceConsumptionAction action = new ServiceConsumptionAction( project, Fixtures.wsdlFolder( project ), filters );
    // Makes the dialog open on the UDDI resource page rather than another resource.
    action.setInitialResource( ServiceConsumptionAction.UDDI_RESOURCE_ID );

    // "Artifact Folder:" marks the main consumption dialog.
    new Ui().on( "Artifact Folder:", shell -> {
      Combo registries = Ui.all( shell, Combo.class ).get( 0 ), entities = Ui.all( shell, Combo.class ).get( 1 );
      // The registry list holds a placeholder plus the registry added to the filter, and the
      // entity list stays disabled until a registry is chosen.
      assertEquals( "[<Select a registry>, Test]", Arrays.toString( registries.getItems() ) );
      assertFalse( entities.isEnabled() );
      Ui.press( buttonWithTip( shell, "Add a UDDI registry" ) );
      Ui.press( buttonWithTip( shell, "Add a UDDI registry" ) );
      // Neither the failed add nor the cancelled one may add an entry.
      assertEquals( "[<Select a registry>, Test]", Arrays.toString( registries.getItems() ) );

      Ui.select( registries, "Test" );
      // Choosing a registry fills the entity list with "<All>" and the two businesses.
      assertEquals( "[<All>, Acme, Globex]", Arrays.toString( entities.getItems() ) );
      assertTrue( Ui.text( shell ).contains( "Select a service with an access point." ) );
      // The terms field is still empty here, so this query raises the "Query all services"
      // confirmation answered by a later step.
      Ui.press( buttonWithTip( shell, "Query the registry for services" ) );
      Tree tree = Ui.all( shell, Tree.class ).get( 0 );
      // Expected rows: Audit and Portal are absent (only a "local:" access point, and no WSDL
      // category), Flight lists P1, P2 and P4 as children but not the "local:" P3, Hotel shows its
      // http access point, and Billing and P4 appear with none.
      assertEquals( "[Billing|, Flight|,   P1|http://acme/f1,   P2|http://acme/f2,   P4|, Hotel|http://globex/h1, Weather|http://acme/weather]",
        rows( tree.getItems(), "" ).toString() );
      // A click on the name column header reverses the name order, so Weather now comes first.
      tree.getColumn( 0 ).notifyListeners( SWT.Selection, new Event() );
      assertEquals( "Weather,Hotel,Flight", tree.getItem( 0 ).getText() + "," + tree.getItem( 1 ).getText() + "," + tree.getItem( 2 ).getText() );
      tree.getColumn( 2 ).notifyListeners( SWT.Selection, new Event() );
      // After the third column's header is clicked, Acme's services Billing, Flight and Weather
      // come before Globex's Hotel.
      assertEquals( "[Billing|, Flight|,   P1|http://acme/f1,   P2|http://acme/f2,   P4|, Weather|http://acme/weather, Hotel|http://globex/h1]",
        rows( tree.getItems(), "" ).toString() );
      // Billing has no access point, so selecting it must leave OK disabled.
      select( tree, tree.getItem( 0 ) );
      assertFalse( Ui.button( shell, "OK" ).isEnabled() );

      Ui.select( entities, "Acme" );
      // Restricting to Acme with "wea%" (% as wildcard) leaves only Weather, which has an access
      // point and enables OK.
      Ui.textAfter( shell, "Query terms:" ).setText( "wea%" );
      Ui.press( buttonWithTip( shell, "Query the registry for services" ) );
      assertEquals( 1, tree.getItemCount() );
      select( tree, tree.getItem( 0 ) );
      assertTrue( Ui.button( shell, "OK" ).isEnabled() );
      Ui.press( Ui.button( shell, "OK" ) );
    } ).on( "Inquiry URL:", shell -> {
      // The nickname and the unreachable URL typed here are expected back in the next add-registry
      // dialog after the connection error.
      Ui.textAfter( shell, "Nickname:" ).setText( "Down" );
      Ui.textAfter( shell, "Inquiry URL:" ).setText( unreachable );
      Ui.press( Ui.button( shell, "OK" ) );
    } ).on( "Cannot connect to the UDDI registry:", shell -> Ui.press( Ui.button( shell, "OK" ) ) ).on( "Inquiry URL:", shell -> {
      assertEquals( "Down", Ui.textAfter( shell, "Nickname:" ).getText() );
      assertEquals( unreachable, Ui.textAfter( shell, "Inquiry URL:" ).getText() );
      Ui.press( Ui.button( shell, "Cancel" ) );
    } ).on( "Query all services", shell -> Ui.press( Ui.button( shell, "Yes" ) ) )
      .on( "Service Consumption Report", shell -> Ui.press( Ui.button( shell, "OK" ) ) ).run( action::run );

    // Only the selected Weather service's WSDL is copied into the project's WSDL folder.
    assertEquals( "weather.wsdl", Fixtures.members( Fixtures.wsdlFolder( project ) ) );
    assertEquals( 1, filter.getUddiDownloadInfo().length );
    UddiDownloadInfo info = filter.getUddiDownloadInfo()[ 0 ];
    // Download info records the service name, the chosen access point, the registry nickname
    // "Test" and its inquiry URL.
    assertEquals( "Weather|http://acme/weather|Test|" + registry, info.getServiceName() + "|" + info.getAccessPoint() + "|"
      + info.getServerName() + "|" + info.getUddiInquiryURL() );
    assertNull( info.getPortName() );
    // The recorded time equals the registry file's own modification time.
    assertEquals( new File( dir, "registry.xml" ).lastModified(), info.getLastModifiedTime() );
  }

  @Test
  public void newConnectionDialogChecksItsUrls()
  {
    // The dialog is parented to the workbench window, which Ui never treats as a step's shell.
    final UddiNewConnectionDialog dialog = new UddiNewConnectionDialog( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell() );
    new Ui().on( "Inquiry URL:", shell -> {
      Button ok = Ui.button( shell, "OK" );
      Text inquiry = Ui.textAfter( shell, "Inquiry URL:" ), security = Ui.textAfter( shell, "Security URL:" );
      Text user = Ui.textAfter( shell, "User name:" );
      // Both OK and the user name field start disabled with all URLs empty.
      assertFalse( ok.isEnabled() || user.isEnabled() );
      inquiry.setText( "registry" );
      // "registry" is not a full URL, so OK stays disabled.
      assertFalse( ok.isEnabled() );
      inquiry.setText( "http://localhost:1/registry.xml" );
      assertTrue( ok.isEnabled() );
      // A valid security URL enables the user name field.
      security.setText( "http://localhost:1/security" );
      assertTrue( user.isEnabled() );
      user.setText( "ann" );
      // Making the security URL invalid again disables the user name field and clears "ann".
      security.setText( "security" );
      assertFalse( user.isEnabled() );
      assertEquals( "", user.getText() );
      security.setText( "http://localhost:1/security" );
      user.setText( "bob" );
      Ui.press( ok );
    } ).run( dialog::open );
    // Password and nickname were never typed and come back as null.
    assertEquals( "http://localhost:1/registry.xml|http://localhost:1/security|bob|null|null", dialog.getInquiryUrl() + "|"
      + dialog.getSecurityUrl() + "|" + dialog.getUsername() + "|" + dialog.getPassword() + "|" + dialog.getServerNickname() );
  }
}
