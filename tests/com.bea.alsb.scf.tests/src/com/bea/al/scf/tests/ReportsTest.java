/*
 * Checks how a StatusReport collects items and renders them through ReportPrinter, ReportUtil and
 * its own toString, how a ConsumptionReport changes its messages once a status report or a thrown
 * exception is attached, and how the FullDetailsDialog swaps its short and full texts. The shared
 * report() fixture feeds both the first test and the consumption test. The dialog test queues Ui
 * steps before opening the modal dialog, then reads the plug-in's dialog settings to see the
 * toggle was stored.
 */
package com.bea.al.scf.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.al.scf.AlscfPlugin;
import com.bea.al.scf.consumption.ConsumptionReport;
import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.report.BaseReportItem;
import com.bea.al.scf.report.DownloadReportItem;
import com.bea.al.scf.report.ReportItem;
import com.bea.al.scf.report.ReportPrinter;
import com.bea.al.scf.report.ReportUtil;
import com.bea.al.scf.report.StatusReport;
import com.bea.al.scf.ui.dialog.FullDetailsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Button;
import org.junit.jupiter.api.Test;

/** Status reports, their printers, the consumption report and the full details dialog. */
public class ReportsTest
{
  /**
   * Builds two errors (the second a download failure carrying an IOException), one warning, one
   * info item and a null, so each item type and each item class appears at least once.
   */
  private static StatusReport report()
  {
    StatusReport report = new StatusReport();
    report.addItem( ReportItem.Factory.newInstance( "disk full", ReportItem.Type.ERROR ) );
    report.addItem( new DownloadReportItem( "x/a.xsd", "http://h/a.xsd", "/t/a.xsd", "not copied", new IOException( "404" ) ) );
    report.addItem( new BaseReportItem( "slow", ReportItem.Type.WARNING ) );
    report.addItem( new DownloadReportItem( "copied", ReportItem.Type.INFO ) );
    // The tests expect this null to be ignored: the report then counts 4 items, not 5.
    report.addItem( null );
    return report;
  }

  @Test
  public void reportWithErrorWarningAndInfoItemsIsPrintedAndSummarised()
  {
    StatusReport report = report();
    assertEquals( 4, report.size() );
    assertTrue( report.hasErrors() && report.hasWarnings() && report.hasInfo() );
    assertEquals( 2, report.countItemsOfType( ReportItem.Type.ERROR ) );
    // Items are numbered from 1, and the download error's cause message follows its text in
    // brackets, as "not copied [404]".
    String items = "1: ERROR: disk full\n2: ERROR: not copied [404]\n3: WARNING: slow\n4: INFO: copied\n";
    // The expected text begins with an empty line, then the header, the items and the footer, each
    // ending in a newline.
    assertEquals( "\nH\n" + items + "F\n", ReportPrinter.printToString( report, "H", "F" ) );
    assertEquals( "\nSTATUS REPORT\n" + items + "END STATUS REPORT\n", report.toString() );
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ReportPrinter.printReport( report, "H", " ", new PrintStream( out ) );
    // The header stands alone and every item line below it starts with two spaces; trim drops the
    // indent left after the last newline, and the final "\n" puts the line end back.
    assertEquals( "H\n  " + items.replace( "\n", "\n  " ).trim() + "\n", out.toString() );
    assertEquals( "ERROR: disk full\n\nERROR: not copied [404]\n\nWARNING: slow\n\nINFO: copied\n\n", ReportUtil.getDetailsReport( report.getItems() ) );
    // Full details add Relative Path, Source and Target lines for download items, "(undefined)"
    // for values never given, and the exception's simple class name and message after "--".
    assertEquals( "ERROR: disk full\n\n"
      + "ERROR: not copied [404]\n  Relative Path: x/a.xsd\n  Source: http://h/a.xsd\n  Target: /t/a.xsd\n  Exception: IOException -- 404\n\n"
      + "WARNING: slow\n\n"
      + "INFO: copied\n  Relative Path: (undefined)\n  Source: (undefined)\n  Target: (undefined)\n\n",
      ReportUtil.getFullDetailsReport( report.getItems() ) );
    // A null item list gives an empty string rather than an exception.
    assertEquals( "", ReportUtil.getDetailsReport( null ) );
    // The exception message joins only the two ERROR items, one per line, leaving out the warning
    // and info.
    assertEquals( "disk full\nnot copied [404]\n", new ServiceResourceException( report ).getMessage() );
    // Clearing the list handed back must not touch the report, so its size stays 4.
    report.getItemsOfType( ReportItem.Type.ERROR ).clear();
    assertEquals( 4, report.size() );
  }

  @Test
  public void downloadItemMessageFallsBackToTheThrownMessage()
  {
    // With only a throwable, the item's message is the throwable's message.
    assertEquals( "404", new DownloadReportItem( new IOException( "404" ) ).getMessage() );
    assertEquals( "", new DownloadReportItem( ReportItem.Type.INFO ).getMessage() );
    // Given a message and a throwable but no type, the item counts as an ERROR and shows the cause
    // in brackets.
    assertEquals( "ERROR: failed [boom]", new DownloadReportItem( "failed", new IOException( "boom" ) ).toString() );
  }

  @Test
  public void consumptionReportCountsFilesOrStatusItemsAndFlagsErrors() throws Exception
  {
    // The project named "p" is why the details message below shows "/p" as the artifact folder.
    ConsumptionReport report = new ConsumptionReport( "id", "URI", "d", Fixtures.project( "p" ) );
    report.setConsumpedArtifact( new File( "/t/a.wsdl" ) );
    report.setRelatedConsumedArtifacts( Arrays.asList( new File( "/t/b.xsd" ), new File( "/t/c.xsd" ) ) );
    assertFalse( report.hasErrors() );
    // With no status report the count is 3: the consumed WSDL plus its two related XSDs.
    assertEquals( "Artifact folder: /p\n\nThe service was consumed from URI.\n\nNumber of artifacts consumed: 3\n\n\n", report.getDetailsMessage() );
    assertEquals( "Consumed artifact: /t/a.wsdl\n\nConsumed related artifact: /t/b.xsd\n\nConsumed related artifact: /t/c.xsd\n\n",
      report.getDetailsReport() );
    // Without a status report there is no full details text at all.
    assertEquals( null, report.getFullDetailsReport() );
    report.setStatusReport( report() );
    assertTrue( report.hasErrors() );
    // An error-bearing status report replaces the success sentence and drops the artifact count
    // line.
    assertEquals( "Artifact folder: /p\n\nErrors occurred while consuming the service from URI.\n\n", report.getDetailsMessage() );
    assertEquals( ReportUtil.getFullDetailsReport( report.getStatusReport().getItems() ), report.getFullDetailsReport() );
    report.setStatusReport( new StatusReport() );
    // An empty status report has no errors, so this thrown exception alone is what flags the
    // report.
    report.setThrown( new IOException() );
    assertTrue( report.hasErrors() );
  }

  @Test
  public void fullDetailsToggleSwitchesTheTextAndIsRemembered()
  {
    // Setting the stored value to false first means the closing assertion can only pass if
    // pressing the toggle wrote true.
    final String key = "com.bea.alsb.scf.download-artifacts.full-details";
    AlscfPlugin.getDefault().getDialogSettings().put( key, false );
    final FullDetailsDialog dialog = new FullDetailsDialog( "Report", "Consumed", MessageDialog.INFORMATION );
    dialog.setDetailsReport( "short details" );
    dialog.setFullDetailsReport( "every detail" );
    // The step waits for a shell showing this button text; Ui.press flips the toggle's selection
    // before sending the event when it is a check or radio button.
    new Ui().on( "Show full details", shell -> {
      Ui.press( Ui.button( shell, "Details >>" ) );
      assertTrue( Ui.text( shell ).contains( "short details" ) );
      Button full = Ui.button( shell, "Show full details" );
      Ui.press( full );
      assertTrue( Ui.text( shell ).contains( "every detail" ) && !Ui.text( shell ).contains( "short details" ) );
      // Collapsing the details area is expected to remove the full text from the shell.
      Ui.press( Ui.button( shell, "<< Details" ) );
      assertFalse( Ui.text( shell ).contains( "every detail" ) );
      Ui.press( Ui.button( shell, "OK" ) );
    } ).run( dialog::open );
    assertTrue( AlscfPlugin.getDefault().getDialogSettings().getBoolean( key ) );
  }
}
