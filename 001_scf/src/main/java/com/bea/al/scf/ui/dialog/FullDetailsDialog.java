/*
 * Shows a message dialog whose details area can switch between a short report and a full report,
 * and keeps that choice in the plugin's dialog settings. Callers set the reports through the
 * setters before the dialog is opened. createCustomArea adds a checkbox only when a full report
 * exists and loads the stored choice into _showFullDetails. Pressing the details button disposes
 * or recreates a read-only text and changes the shell height by the change in content height. The
 * checkbox listener rewrites that text in place while it is showing, so both paths share
 * _showFullDetails and _text.
 */
package com.bea.al.scf.ui.dialog;

import com.bea.al.scf.AlscfPlugin;

import oracle.eclipse.tools.common.ui.dialogs.DetailsDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Extends the standard DetailsDialog to allow a checkbox that controls whether
 * full details or the standard details are shown in the details area.
 */
public class FullDetailsDialog extends DetailsDialog
{
    /**
     * Key under which the checkbox state is stored in the plugin's dialog settings, so the choice
     * carries over to later dialogs.
     */
    private static final String FULL_DOWNLOAD_DETAILS_DISPLAY 
        = "com.bea.alsb.scf.download-artifacts.full-details";     
    
    /**
     * Number of text lines the details area is sized for, through its height hint.
     */
    private static final int TEXT_LINE_COUNT = 15;
    
    /**
     * Both reports stay null until the setters are called; a non-null full report is what makes
     * createCustomArea add the checkbox.
     */
    private String _detailsReport;
    private String _fullDetailsReport;    
    
    // index of the show/hide details button
    private int _detailButtonID = 1;   
    
    /**
     * Current checkbox state; createMessageText reads it, so a details area shown again displays
     * the last selected report.
     */
    private boolean _showFullDetails = false;
    
    /**
     * Null while the details area is hidden; toggleDetailsArea replaces it with the new text or
     * with null.
     */
    private Text _text;    
    
    /**
     * Creates a details dialog with a few default values.
     */
    public FullDetailsDialog( final String title, final String message, final int flags )
    {
        // No title image; OK is button 0 and the show-details label is button 1, which matches
        // _detailButtonID; OK is the default.
        this( Display.getDefault().getActiveShell(), title, null, message, flags,
            new String[] { IDialogConstants.OK_LABEL, IDialogConstants.SHOW_DETAILS_LABEL }, 0 );
        // Passes the index of the toggle button to the base class.
        setDetailButton( _detailButtonID );        
    }
    
    
    /**
     * Full constructor.
     */
    public FullDetailsDialog( final Shell parentShell, final String title, final Image titleImage, 
                              final String message, final int flags, final String[] dialogButtonLabels,
                              final int defaultIndex )
    {
        // An empty string goes to the base class as the details argument; the text area created
        // here takes its content from the two reports.
        super( parentShell, title, titleImage, message, "", flags, dialogButtonLabels, defaultIndex );
        // Adds resizing to the style the base class set, so the user can enlarge the details area.
        setShellStyle( getShellStyle() | SWT.RESIZE );
    }
    
    
    @Override
    protected Control createCustomArea( final Composite parent )
    {
        // The checkbox only has a purpose when there is a full report to switch to; without one
        // the base custom area is used.
        if( _fullDetailsReport != null )
        {
            final Button cb = new Button( parent, SWT.CHECK );
            cb.setText( "Show &full details" );
            final GridData data = new GridData();
            data.horizontalIndent = 40;
            cb.setLayoutData( data );
            
            // getBoolean gives false for a key that was never stored, so the short report is shown
            // the first time.
            _showFullDetails = AlscfPlugin.getDefault().getDialogSettings().getBoolean( FULL_DOWNLOAD_DETAILS_DISPLAY );
            cb.setSelection( _showFullDetails );            
            
            cb.addSelectionListener( new SelectionAdapter()
            {
                @Override
                public void widgetSelected( final SelectionEvent event )
                {
                    // The choice is stored at once, so it holds for the next dialog even if this
                    // one is closed without OK.
                    _showFullDetails = cb.getSelection();
                    AlscfPlugin.getDefault().getDialogSettings().put( FULL_DOWNLOAD_DETAILS_DISPLAY, _showFullDetails );
                    
                    // The text exists only while the details are shown; when they are hidden, the
                    // new choice takes effect the next time createMessageText runs.
                    if( _text != null && ! _text.isDisposed() )
                        _text.setText( _showFullDetails ? _fullDetailsReport : _detailsReport );
                }
            } );
                        
            return cb;
        }
        else
        {
            return super.createCustomArea( parent );
        }
    }


    @Override
    protected void buttonPressed( final int buttonId )
    {
        // The details button toggles the area and does not close the dialog; every other button
        // goes to the base handling.
        if( buttonId == _detailButtonID )
        {
            toggleDetailsArea();
        }
        else
        {
            super.buttonPressed( buttonId );
        }
    }
    
    
    private void toggleDetailsArea()
    {
        // Stores the returned text (or null), so the next press knows whether to hide or to show.
        _text = toggleTextDetailArea( _text, getButton( _detailButtonID ), ( Composite )getContents(), getShell() );
    }  
    
    
    /**
     * Toggles whether the detail text area is being shown.
     */
    private Text toggleTextDetailArea( final Text text, final Button button, final Composite dialogAreaComposite, final Shell shell )
    {
        // Both sizes are measured before the change so the shell can be resized by exactly the
        // difference.
        final Point shellSize = shell.getSize();
        final Point contentSize = dialogAreaComposite.computeSize( SWT.DEFAULT, SWT.DEFAULT );
        Text newText = null;
        
        // A live text means the details are showing, so this press hides them.
        if( text != null )
        {
            text.dispose();
            newText = null;
            button.setText( IDialogConstants.SHOW_DETAILS_LABEL );
        }
        else
        {
            // create the controls.
            newText = createMessageText( dialogAreaComposite );
            button.setText( IDialogConstants.HIDE_DETAILS_LABEL );
        }
        
        // Update the dialog size by the change in content height.
        final Point newSize = dialogAreaComposite.computeSize( SWT.DEFAULT, SWT.DEFAULT );
        // Width is kept and only the height changes. Example: content 200 pixels tall before and
        // 420 after showing the text, with a 300-pixel shell, gives a 520-pixel shell.
        final Point newShellSize = new Point( shellSize.x, shellSize.y + ( newSize.y - contentSize.y ) );
        shell.setSize( newShellSize );
        
        return newText;
    }
    
    
    private Text createMessageText( final Composite dialogAreaComposite )
    {
        // There is no wrap style, so long lines scroll sideways with the horizontal bar.
        final Text text = new Text( dialogAreaComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL );
        text.setFont( dialogAreaComposite.getFont() );
        text.setText( _showFullDetails ? _fullDetailsReport : _detailsReport );
        final GridData data = new GridData( GridData.FILL_BOTH );
        // Example: a 16-pixel line height gives a hint of 240 pixels.
        data.heightHint = text.getLineHeight() * TEXT_LINE_COUNT;
        data.horizontalSpan = 2;
        // The minimum height adds the composite's current height and 30 pixels to the hint.
        data.minimumHeight = data.heightHint + dialogAreaComposite.getSize().y + 30;
        text.setLayoutData( data );
        text.setEditable( false );
        // Packing lays out the composite again, so the second computeSize in toggleTextDetailArea
        // already sees the new text.
        dialogAreaComposite.pack( true );
        return text;
    }   
    
    
    public String getDetailsReport()
    {
        return _detailsReport;
    }
    
    
    /**
     * Must be set before the details are shown; createMessageText and the checkbox listener read
     * it.
     */
    public void setDetailsReport( final String detailsReport )
    {
        _detailsReport = detailsReport;
    }
    
    
    public String getFullDetailsReport()
    {
        return _fullDetailsReport;
    }
    
    
    /**
     * Must be set before open; createCustomArea decides whether to add the checkbox from this
     * value.
     */
    public void setFullDetailsReport( final String fullDetailReport )
    {
        _fullDetailsReport = fullDetailReport;
    }    
}
