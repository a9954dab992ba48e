package com.bea.al.scf.report;

/**
 * Individual report item.
 *
 */
public interface ReportItem
{
    /**
     * StatusReport compares these constants with ==, and ReportPrinter and the other formatters
     * print their names through implicit toString.
     */
    enum Type { ERROR, WARNING, INFO };

    /**
     * The content of this item. This may be null if no message
     * is available.
     */
    String getMessage();

    /**
     * The type of report item.
     */
    Type getType();

    /**
     * Factory for creating a ReportItem instance.
     */
    static class Factory
    {
        /**
         * Returns a public report item instance of the given type and
         * containing the specified message.
         */
        public static ReportItem newInstance(String message, Type type)
        {
            return new BaseReportItem(message, type);
        }

        private Factory()
        {
            // This class cannot be instantiated
        }
    }
}
