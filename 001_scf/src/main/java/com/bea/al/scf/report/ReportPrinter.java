package com.bea.al.scf.report;

import java.io.PrintStream;

/**
 *
 * Helper class to format/print a StatusReport.
 */
public class ReportPrinter
{
    /**
     * Prints the given report to the specified stream.
     *
     * @param report           The Report to print.
     * @param printHeader      Any header text to write before the report.
     * @param printFooter      Any footer text to write after the report.
     * @param outputStream     The output stream to write to.
     */
    public static void printReport(
        StatusReport report,
        String printHeader,
        String printFooter,
        PrintStream outputStream )
    {
        // These are checked only when assertions are enabled. Otherwise a null report or stream
        // fails later with a NullPointerException.
        assert(report != null)       : "Report is null!";
        assert(outputStream != null) : "Output Stream is null!";

        // Cache indicators for the header and footer.
        boolean hasHeader = ((printHeader != null) && (printHeader.trim().length() > 0));
        boolean hasFooter = ((printFooter != null) && (printFooter.trim().length() > 0));

        // Print the heder, if applicable.
        if( hasHeader )
        {
            outputStream.println(printHeader);
        }

        String prefixStr = "";

        // Print items indented if we had a header.
        if( hasHeader )
        {
            prefixStr = "  ";
        }

        // The numbering is 1-based and follows list order, which is the order the items were
        // added.
        int counter = 0;
        for( ReportItem item : report.getItems() )
        {
            counter++;
            outputStream.println( prefixStr + counter + ": " + item.getType() + ": " + item.getMessage() );
        }

        if( hasFooter )
        {
            outputStream.println(printFooter);
        }

        // This flushes so that the output appears before the call returns, even on System.out. The
        // stream is not closed.
        outputStream.flush();
    }

    /**
     * Prints the given report to standard error if it has errors, otherwise
     * to standard output.
     *
     * @param report           The Report to print.
     * @param printHeader      Any header text to write before the report.
     * @param printFooter      Any footer text to write after the report.
     *
     * @see #printReport(StatusReport, String, String, PrintStream)
     */
    public static void printReport(
        StatusReport report,
        String printHeader,
        String printFooter )
    {
        // The report goes to System.err if even one ERROR item exists, including its warnings and
        // info items.
        if( report.hasErrors() == true )
        {
            printReport(report, printHeader, printFooter, System.err);
        }
        else
        {
            printReport(report, printHeader, printFooter, System.out);
        }
    }

    /**
     * Prints the given report to a string.
     *
     * @param report           The Report to print.
     * @param printHeader      Any header text to write before the report.
     * @param printFooter      Any footer text to write after the report.
     *
     * @return The report as a string.
     */
    public static String printToString(
        StatusReport report,
        String printHeader,
        String printFooter )
    {
        assert(report != null);
        StringBuilder reportStr = new StringBuilder();

        // Unlike printReport, this puts a blank line before the header and never indents the
        // items.
        if(printHeader != null && printHeader.trim().length() > 0)
        {
            reportStr.append(NEWLINE);
            reportStr.append(printHeader);
            reportStr.append(NEWLINE);
        }


        int counter = 0;
        for( ReportItem item : report.getItems() )
        {
            counter++;
            reportStr.append(counter);
            reportStr.append(": ");
            reportStr.append(item.getType());
            reportStr.append(": ");
            reportStr.append(item.getMessage());
            reportStr.append(NEWLINE);
        }

        // The footer is written straight after the last item line, with no blank line between
        // them.
        if(printFooter != null && printFooter.trim().length() > 0)
        {
            reportStr.append(printFooter);
            reportStr.append(NEWLINE);
        }

        return(reportStr.toString());
    }

    private static final char NEWLINE = '\n';
}
