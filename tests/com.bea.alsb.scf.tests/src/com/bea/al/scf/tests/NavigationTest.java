/*
 * Tests that navigation info stored for a file through NavigationInfoMap comes back as a copy and
 * drives the Project Explorer's "Navigate to Service Provider" action and the TestNavigate
 * delegate. The nested Info and Launcher classes stand for a caller's navigation info and tool
 * launcher. Launcher records each launch in the static LAUNCHED list, or throws the static
 * failure, so the test can see and steer the outcome. It also checks the text dump of a stored map
 * and that a map holding other objects is not read back.
 */
package com.bea.al.scf.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.al.scf.navigation.IServiceProviderToolLauncher;
import com.bea.al.scf.navigation.NavigationException;
import com.bea.al.scf.navigation.NavigationInfoMap;
import com.bea.al.scf.navigation.TestNavigate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.jupiter.api.Test;

/** Navigation info stored by a caller drives the Project Explorer's navigate action. */
public class NavigationTest
{
  /** A caller's navigation info; the plug-in deserialises it from the map. */
  public static class Info implements INavigationInfo
  {
    private static final long serialVersionUID = 1L;
    private final String _editor;

    /**
     * The editor string is the only state; toString exposes it for comparisons and the dump.
     */
    public Info( String editor )
    {
      _editor = editor;
    }

    /**
     * A new launcher each time; all launchers share the static list and failure.
     */
    public IServiceProviderToolLauncher getServiceProviderToolLauncher()
    {
      return new Launcher();
    }

    public String toString()
    {
      return "Info[" + _editor + "]";
    }
  }

  /**
   * Static and shared by all launchers, so the test clears it before the run it checks.
   */
  static final List<String> LAUNCHED = new ArrayList<String>();
  static NavigationException failure;

  static class Launcher implements IServiceProviderToolLauncher
  {
    public void launchEditor( INavigationInfo info ) throws NavigationException
    {
      if( failure != null )
        throw failure;
      LAUNCHED.add( info.toString() );
      System.out.println( "Launching the service provider's tool for " + info );
    }
  }

  /**
   * Shows the Project Explorer, selects the file and fills a fresh context menu. The
   * "group.openWith" marker gives contributions a group to go into. Returns null when no item with
   * the navigate text is present.
   */
  private static IAction navigateAction( IFile file ) throws Exception
  {
    CommonNavigator explorer = (CommonNavigator) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
      .showView( IPageLayout.ID_PROJECT_EXPLORER );
    explorer.selectReveal( new StructuredSelection( file ) );
    MenuManager menu = new MenuManager();
    menu.add( new GroupMarker( "group.openWith" ) );
    // The action service gets the viewer's current selection as its context before it fills the
    // menu.
    explorer.getNavigatorActionService().setContext( new ActionContext( explorer.getCommonViewer().getSelection() ) );
    explorer.getNavigatorActionService().fillContextMenu( menu );
    for( IContributionItem item : menu.getItems() )
    {
      if( item instanceof ActionContributionItem && "Navigate to Service Provider".equals( ( (ActionContributionItem) item ).getAction().getText() ) )
        return ( (ActionContributionItem) item ).getAction();
    }
    return null;
  }

  @Test
  public void storedInfoAddsTheNavigateActionThatRunsItsLauncher() throws Exception
  {
    IProject project = Fixtures.project( "p" );
    // Both files exist, but only a.wsdl gets navigation info.
    final IFile consumed = project.getFile( "wsdl/a.wsdl" ), other = project.getFile( "wsdl/b.wsdl" );
    consumed.create( new java.io.ByteArrayInputStream( new byte[ 0 ] ), true, null );
    other.create( new java.io.ByteArrayInputStream( new byte[ 0 ] ), true, null );
    Info stored = new Info( "editor-a" );
    NavigationInfoMap.setNavigationInfo( project, "wsdl/a.wsdl", stored );

    INavigationInfo reloaded = NavigationInfoMap.getNavigationInfo( project, "wsdl/a.wsdl" );
    // Not the same object, so the map hands back a deserialised copy of what was stored.
    assertNotSame( stored, reloaded );
    assertEquals( "Info[editor-a]", reloaded.toString() );
    assertNull( NavigationInfoMap.getNavigationInfo( project, "wsdl/b.wsdl" ) );

    // A file without stored info gets no navigate item at all.
    assertNull( navigateAction( other ) );
    LAUNCHED.clear();
    // Cleared so the launcher records rather than throws.
    failure = null;
    navigateAction( consumed ).run();
    assertEquals( "[Info[editor-a]]", LAUNCHED.toString() );

    Action action = new Action()
    {
    };
    final TestNavigate delegate = new TestNavigate();
    delegate.selectionChanged( action, new StructuredSelection( other ) );
    assertFalse( action.isEnabled() );
    delegate.selectionChanged( action, new StructuredSelection( consumed ) );
    assertTrue( action.isEnabled() );
    // With a failure set, the delegate's run ends in a dialog showing the exception's message.
    failure = new NavigationException( "No editor for this service" );
    new Ui().on( "No editor for this service", shell -> Ui.press( Ui.button( shell, "OK" ) ) ).run( () -> delegate.run( action ) );
    failure = null;

    // Standard output is swapped for a buffer to capture the dump and is restored in finally even
    // if dumping fails.
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut( new PrintStream( buffer, true ) );
    try
    {
      // The dump accepts either the project directory or the map file itself and prints the same
      // text for both.
      TestNavigate.dumpNavigationInfo( project.getLocation().toFile() );
      TestNavigate.dumpNavigationInfo( project.getFile( ".settings/com.bea.al.scf.navigationMap.xml" ).getLocation().toFile() );
    }
    finally
    {
      System.setOut( out );
    }
    // One entry prints as its path, a dashed separator, a newline, the info's toString and a
    // newline.
    String dump = "wsdl/a.wsdl     ---------    \nInfo[editor-a]\n";
    assertEquals( dump + dump, buffer.toString() );

    // A map file holding an object that is no navigation info is not read back.
    java.util.HashMap<String, Object> foreign = new java.util.HashMap<String, Object>();
    foreign.put( "wsdl/a.wsdl", new java.util.Date( 0 ) );
    try( java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream( new java.io.FileOutputStream(
      project.getFile( ".settings/com.bea.al.scf.navigationMap.xml" ).getLocation().toFile() ) ) )
    {
      oos.writeObject( foreign );
    }
    // The foreign value yields no info, and the navigate item disappears with it.
    assertNull( NavigationInfoMap.getNavigationInfo( project, "wsdl/a.wsdl" ) );
    assertNull( navigateAction( consumed ) );
  }
}
