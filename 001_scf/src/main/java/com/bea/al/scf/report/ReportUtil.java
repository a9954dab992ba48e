package com.bea.al.scf.report;

import java.util.List;

/**
 * 
 * Status report utility class.
 *
 */
public class ReportUtil
{
  private ReportUtil()
  {
    
  }
  /**
   * Given a {@link List} of {@link ReportItem}s, return a String
   * containing the formatted output of the logged messages.
   * 
   * @param report
   * @return String
   */
  public static final String getDetailsReport(List<ReportItem> report)
  {  
    // A null or empty list gives "", not null.
    if (report == null || report.size() == 0)
    {
      return "";
    }
    
    StringBuffer detailsMessages = new StringBuffer();
    for (ReportItem reportItem : report)
    {
      // Each item is followed by a blank line, so the output ends with "\n\n".
      detailsMessages.append(reportItem.getType()).append(": ").append(reportItem.getMessage()).append("\n\n");
    }
    
    return detailsMessages.toString();
  }

  /**
   * Given a {@link List} of {@link ReportItem}s, return a String
   * containing the "verbose" formatted output of the logged messages.
   * 
   * @param report
   * @return String
   */
  public static final String getFullDetailsReport(List<ReportItem> report)
  {  
    if (report == null || report.size() == 0)
    {
      return "";
    }
    
    StringBuffer detailsMessages = new StringBuffer();
    for (ReportItem reportItem : report)
    {
      // Only DownloadReportItem carries paths and a Throwable, so other items fall back to the
      // short "TYPE: message" form.
      if (reportItem instanceof DownloadReportItem)
      {
        detailsMessages.append(((DownloadReportItem)reportItem).getVerboseMessage()).append("\n\n");
      }
      else
      {
        detailsMessages.append(reportItem.getType()).append(": ").append(reportItem.getMessage()).append("\n\n");
      }
    }
    
    return detailsMessages.toString();
  }
}
