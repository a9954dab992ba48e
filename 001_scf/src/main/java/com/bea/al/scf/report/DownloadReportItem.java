/*
 * Extends the base report item with a relative path, absolute source and target paths, and an
 * optional Throwable for one downloaded item. Constructors that take a Throwable fix the type to
 * ERROR. The path-taking constructors first chain to a shorter constructor and then fill in the
 * three paths. getMessage folds the Throwable's localized message into the stored message. Both
 * toString and getVerboseMessage build on that merged text, and the verbose form adds one indented
 * line per path and one for the exception.
 */
package com.bea.al.scf.report;

/**
 * A Report item for a download.  This class provides additional details about
 * the target and source of the download item.
 */
public class DownloadReportItem extends BaseReportItem
{
    /**
     * Printed by getVerboseMessage in place of a path that is null, empty or only whitespace.
     */
    private static final String UNDEFINED = "(undefined)";

    private String source;
    private String target;
    private String relativePath;
    private Throwable thrown;

    public DownloadReportItem(Type newType)
    {
        super(newType);
    }

    public DownloadReportItem(String newMessage, Type newType)
    {
        super(newMessage, newType);
    }

    public DownloadReportItem(Throwable newThrown)
    {
        super(Type.ERROR);
        setThrown(newThrown);
    }

    public DownloadReportItem(String newMessage, Throwable newThrown)
    {
        super(newMessage, Type.ERROR);
        setThrown(newThrown);
    }

    public DownloadReportItem(
        String newRelativePath,
        String newSourceUri,
        String newTargetUri,
        Throwable newThrown)
    {
        // Chaining to the Throwable constructor sets the type to ERROR and leaves the message
        // null, so getMessage later shows only the exception text.
        this(newThrown);

        setRelativePath(newRelativePath);
        setAbsoluteSourcePath(newSourceUri);
        setAbsoluteTargetPath(newTargetUri);
    }

    public DownloadReportItem(
        String newRelativePath,
        String newSourceUri,
        String newTargetUri,
        String newMessage,
        Type newType)
    {
        this(newMessage, newType);

        setRelativePath(newRelativePath);
        setAbsoluteSourcePath(newSourceUri);
        setAbsoluteTargetPath(newTargetUri);
    }

    public DownloadReportItem(
        String newRelativePath,
        String newSourceUri,
        String newTargetUri,
        String newMessage,
        Throwable newThrown)
    {
        this(newMessage, newThrown);

        setRelativePath(newRelativePath);
        setAbsoluteSourcePath(newSourceUri);
        setAbsoluteTargetPath(newTargetUri);
    }


    /**
     * Appends the thrown error message to the report item message if appropriate.
     */
    public String getMessage()
    {
        String message = super.getMessage();

        // There are four cases. A message plus a Throwable gives "Copy failed [disk full]". No
        // message with a Throwable gives "disk full". No message and no Throwable gives an empty
        // string instead of null. A message without a Throwable is returned unchanged.
        if((message != null) && (message.length() > 0) &&
           (thrown != null))
        {
            message  += " [" + getErrorMessage() + "]";
        }
        else if((message == null) || (message.length() == 0))
        {
            if(thrown != null)
            {
                message = getErrorMessage();
            }
            else
            {
                message = "";
            }
        }

        return message;
    }

    public String getRelativePath()
    {
        return relativePath;
    }

    public void setRelativePath(String relativePath)
    {
        this.relativePath = relativePath;
    }

    public String getAbsoluteSourcePath()
    {
        return source;
    }

    public void setAbsoluteSourcePath(String source)
    {
        this.source = source;
    }

    public String getAbsoluteTargetPath()
    {
        return target;
    }

    public void setAbsoluteTargetPath(String target)
    {
        this.target = target;
    }

    public Throwable getThrown()
    {
        return thrown;
    }

    public void setThrown(Throwable thrown)
    {
        this.thrown = thrown;
    }

    public String getErrorMessage()
    {
        // Empty when no Throwable is set; otherwise it is whatever the Throwable's
        // getLocalizedMessage returns.
        String message = "";

        if(thrown != null)
        {
            message = thrown.getLocalizedMessage();
        }

        return message;
    }

    public String getVerboseMessage()
    {
        StringBuilder message = new StringBuilder();

        // Uses the merged getMessage, so the exception text can appear both here and on the
        // Exception line below.
        message.append(getType() + ": " + getMessage());

        message.append("\n");
        message.append("  Relative Path: ");
        // A path that is only whitespace counts as missing; for example, a relative path of " "
        // prints "  Relative Path: (undefined)".
        message.append((relativePath != null) && (relativePath.trim().length() > 0) ? relativePath : UNDEFINED);

        message.append("\n");
        message.append("  Source: ");
        message.append((source != null) && (source.trim().length() > 0) ? source : UNDEFINED);

        message.append("\n");
        message.append("  Target: ");
        message.append((target != null) && (target.trim().length() > 0) ? target : UNDEFINED);

        if(thrown != null)
        {
            message.append("\n");
            message.append("  Exception: ");
            // The simple class name, such as IOException, comes before the localized message,
            // separated by " -- ".
            message.append(thrown.getClass().getSimpleName());
            message.append(" -- ");
            message.append(thrown.getLocalizedMessage());
        }

        return message.toString();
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
