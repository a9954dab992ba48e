/*
 * Holds a mutable message and ReportItem.Type, both set through constructors or setters. toString
 * renders "TYPE: message" through getMessage, so a subclass that overrides getMessage changes it.
 * For example, an ERROR item with message "x" prints "ERROR: x", and one with a null message
 * prints "ERROR: null".
 */
package com.bea.al.scf.report;

/**
 * Basic implementation of a ReportItem.
 */
public class BaseReportItem
    implements ReportItem
{
    private String message;
    private Type type;

    public BaseReportItem(Type newType)
    {
        type = newType;
    }

    public BaseReportItem(String newMessage, Type newType)
    {
        this(newType);
        message = newMessage;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String newMessage)
    {
        message = newMessage;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type newType)
    {
        type = newType;
    }

    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(getType());
        buf.append(": ");
        buf.append(getMessage());

        return buf.toString();
    }
}
