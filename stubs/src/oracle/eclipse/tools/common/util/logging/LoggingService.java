// Stand-in for the maker's common UI library: writes to the Eclipse error log of the given plug-in.
package oracle.eclipse.tools.common.util.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public final class LoggingService
{
  private LoggingService()
  {
  }

  public static void logException( Plugin plugin, Throwable t )
  {
    log( plugin, IStatus.ERROR, String.valueOf( t.getMessage() ), t );
  }

  public static void logWarning( String title, String message )
  {
    log( null, IStatus.WARNING, title + ": " + message, null ); //$NON-NLS-1$
  }

  public static void logInfo( Plugin plugin, String message )
  {
    log( plugin, IStatus.INFO, message, null );
  }

  public static void logDebug( Plugin plugin, String message )
  {
    if( Platform.inDebugMode() )
      log( plugin, IStatus.INFO, message, null );
  }

  private static void log( Plugin plugin, int severity, String message, Throwable t )
  {
    ILog log = plugin != null ? plugin.getLog() : Platform.getLog( LoggingService.class );
    String id = plugin != null ? plugin.getBundle().getSymbolicName() : "scf.stubs"; //$NON-NLS-1$
    log.log( new Status( severity, id, message, t ) );
  }
}
