package com.bea.al.scf.consumption;

import com.bea.al.scf.report.ReportItem;
import com.bea.al.scf.report.StatusReport;

/**
 * Exception thrown when a service resource could not insert artifacts for some reason.
 * 
 * Typically this might be caused by a validation problem with a service resource such
 * as a WSDL invalid in some way.
 */

public class ServiceResourceException extends Exception
{
    private static final long serialVersionUID = 7980906260892614889L;

    /**
     * Creates an exception with default message.
     */
    public ServiceResourceException()
    {
        super();
    }

    /**
     * Creates an exception with custom message.
     * @param message
     */
    public ServiceResourceException(String message)
    {
        super(message);
    }

    /**
     * Creates an exception with a cause.
     * @param cause
     */
    public ServiceResourceException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Creates an exception with custom message and a cause.
     * @param message
     * @param cause
     */
    public ServiceResourceException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    /**
     * Creates an exception with the errors in the status report.
     * @param report the report contains the errors to be reported with this exception.
     */
    public ServiceResourceException(StatusReport report)
    {
      super( getReportErrors(report) );
    }
    
    /**
     * The message is every ERROR item's message, each ending in a newline. For example two errors
     * give "a\nb\n". With no errors the message is empty, and the assert flags this only when
     * assertions are enabled.
     */
    private static String getReportErrors( StatusReport report )
    {
      assert report.hasErrors();
      
      StringBuffer buf = new StringBuffer();
      for ( ReportItem item : report.getItemsOfType(ReportItem.Type.ERROR) )
      {
        buf.append(item.getMessage() );
        buf.append('\n');
      }
      return buf.toString();
    }
}
