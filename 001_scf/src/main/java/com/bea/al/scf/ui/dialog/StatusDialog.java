/*
 * Base for modal OK/Cancel dialogs that show a status icon and a message above the buttons, and
 * that enable OK only while no status is set. createButtonBar builds a single column with the
 * status row first and the standard buttons below it. Because of this, the labels and the OK
 * button exist before open calls the subclass's validate. Subclasses report a problem by passing a
 * status from the makeStatus helpers to setStatus and clear it by passing null. setStatus lays the
 * area out again only when the icon or the message changed. Any status, even an info status,
 * disables OK.
 */
package com.bea.al.scf.ui.dialog;

import com.bea.al.scf.AlscfPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog that supports the inclusion of a status line.
 */
public abstract class StatusDialog extends TrayDialog
{
    /**
     * Shell title applied in configureShell; null leaves the title unset.
     */
    private String _title;
    /**
     * Last status given to setStatus; null means the input is valid.
     */
    private IStatus _status;
    /**
     * Created in createMessageArea; setStatus uses both labels, so it can only be called after the
     * widgets exist.
     */
    private Label _statusMessageImage;
    private Label _statusMessageText;
    /**
     * Kept so setStatus can lay it and its parent out again after a change.
     */
    private Composite _buttonBar;


    public StatusDialog( final String title )
    {
        // The dialog is parented on the active workbench window's shell, so a workbench window
        // must be active when the dialog is constructed.
        super( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell() );
        // Replaces the base style entirely: close box, title, resizing and application modality.
        setShellStyle( SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL );
        _title = title;
    }


    @Override
    protected void configureShell( final Shell newShell )
    {
        super.configureShell( newShell );

        if( _title != null )
            newShell.setText( _title );
    }


    @Override
    public int open()
    {
        // The widgets are created first, so a subclass's validate can set the initial status;
        // super.open() then does not create them again.
        if( getShell() == null )
            create();
        // Runs on every open, after the widgets exist, so a subclass can call setStatus from
        // validate.
        validate();
        return super.open();
    }


    /**
     * Runs code to initiate initial status displayed.
     */
    protected abstract void validate();


    /**
     * Creates the status widget area.
     */
    protected void createMessageArea( final Composite composite )
    {
        // Two columns: the icon on the left, the message on the right.
        final Composite statusComposite = new Composite( composite, SWT.NONE );
        final GridLayout layout = new GridLayout( 2, false );
        layout.marginHeight = 0;
        layout.marginWidth = convertHorizontalDLUsToPixels( IDialogConstants.HORIZONTAL_MARGIN );
        layout.verticalSpacing = 0;
        statusComposite.setLayout( layout );
        statusComposite.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );

        _statusMessageImage = new Label( statusComposite, SWT.NONE );
        _statusMessageImage.setSize( 30, 30 );

        // Wrapping, together with horizontal fill and grab, lets a long message break over several
        // lines within the dialog width.
        _statusMessageText = new Label( statusComposite, SWT.WRAP );
        _statusMessageText.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );

        Dialog.applyDialogFont( _statusMessageText );
    }


    @Override
    protected void createButtonsForButtonBar( final Composite parent )
    {
        // OK Button
        createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );

        // Cancel Button
        createButton( parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false );
    }


    @Override
    protected Control createButtonBar( final Composite parent )
    {
        // One column, so the status row stacks above the row of buttons.
        _buttonBar = new Composite( parent, SWT.NONE );
        final GridLayout layout = new GridLayout( 1, false );
        layout.marginHeight = 0;
        layout.marginWidth = convertHorizontalDLUsToPixels( IDialogConstants.HORIZONTAL_MARGIN );
        layout.verticalSpacing = 0;
        _buttonBar.setLayout( layout );
        _buttonBar.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );

        // The status row is created first so that it sits above the buttons.
        createMessageArea( _buttonBar );
        // The base button bar is built inside this composite; it creates OK and Cancel through
        // createButtonsForButtonBar.
        super.createButtonBar( _buttonBar );

        return _buttonBar;
    }


    public IStatus getStatus()
    {
        return _status;
    }


    public void setStatus( final IStatus status )
    {
        _status = status;

        final Image image = getImage( status );
        // The null-tolerant equals treats two nulls as equal, so clearing a status that is already
        // clear changes no widget.
        final boolean imageChanged = !equals( image, _statusMessageImage.getImage() );

        // A null status shows an empty message.
        final String message = ( status != null ) ? status.getMessage() : ""; //$NON-NLS-1$

        final boolean messageChanged = !equals( message, _statusMessageText.getText() );

        if( imageChanged )
            _statusMessageImage.setImage( image );

        if( messageChanged )
            _statusMessageText.setText( message );

        // Update if status message has changed
        if( messageChanged || imageChanged )
        {
            // Update the status message area
            _buttonBar.getParent().layout();
            // Both the dialog area and the bar are laid out, because a new message can change the
            // height of the wrapped status row.
            _buttonBar.layout();
        }

        final Button okButton = getButton( IDialogConstants.OK_ID );
        assert okButton != null : "null okButton"; //$NON-NLS-1$
        // OK is enabled only when the status is null. Example: setStatus(makeWarningStatus("x"))
        // disables OK, just as an error status does.
        okButton.setEnabled( status == null );
    }


    //
    // status messages
    //
    public static IStatus makeStatus( final IStatus severity, final String message )
    {
        // Only the severity of the given status is used; its message, plugin and code are not
        // copied.
        return makeStatus( severity.getSeverity(), message );
    }


    public static IStatus makeInfoStatus( final String message )
    {
        return makeStatus( IStatus.INFO, message );
    }


    public static IStatus makeWarningStatus( final String message )
    {
        return makeStatus( IStatus.WARNING, message );
    }


    public static IStatus makeErrorStatus( final String message )
    {
        return makeStatus( IStatus.ERROR, message );
    }


    public static IStatus makeStatus( final int severity, final String message )
    {
        assert message != null : "null status message"; //$NON-NLS-1$
        // Every status made here carries this plugin's id, the code IStatus.OK and no exception.
        return new Status( severity, AlscfPlugin.PLUGIN_ID, IStatus.OK, message, null );
    }


    private static Image getImage( final IStatus status )
    {
        String imageName = null;
        if( status != null )
        {
            // matches tests the severity bits; error takes precedence over warning, and info or OK
            // gets no image, which clears the icon.
            if( status.matches( IStatus.ERROR ) )
                imageName = ISharedImages.IMG_OBJS_ERROR_TSK;
            else if( status.matches( IStatus.WARNING ) )
                imageName = ISharedImages.IMG_OBJS_WARN_TSK;
        }

        return ( imageName == null ) ? null : getWorkbenchImage( imageName );
    }


    private static Image getWorkbenchImage( final String imageName )
    {
        return PlatformUI.getWorkbench().getSharedImages().getImage( imageName );
    }


    private static final boolean equals( final Object o1, final Object o2 )
    {
        // Null-tolerant equality used by setStatus for both images and message strings.
        return ( o1 == null ) ? ( o2 == null ) : ( ( o2 != null ) && o1.equals( o2 ) );
    }
}
