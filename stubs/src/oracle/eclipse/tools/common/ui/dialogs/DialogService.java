// Stand-in for the maker's common UI library: standard JFace message dialogs on the active shell,
// opened on the UI thread.
package oracle.eclipse.tools.common.ui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public final class DialogService
{
  private static final String ERROR_TITLE = "Error"; //$NON-NLS-1$

  private DialogService()
  {
  }

  public static void showErrorDialog( Throwable t )
  {
    showErrorDialog( t.getMessage() != null ? t.getMessage() : t.toString() );
  }

  public static void showErrorDialog( String message )
  {
    open( MessageDialog.ERROR, ERROR_TITLE, message );
  }

  public static void showWarningDialog( String title, String message )
  {
    open( MessageDialog.WARNING, title, message );
  }

  public static boolean showYesNoDialog( String title, String message )
  {
    return open( MessageDialog.QUESTION, title, message );
  }

  private static boolean open( final int kind, final String title, final String message )
  {
    final boolean[] result = new boolean[ 1 ];
    Display.getDefault().syncExec( () -> result[ 0 ] = MessageDialog.open( kind, Display.getDefault().getActiveShell(), title, message, 0 ) );
    return result[ 0 ];
  }
}
