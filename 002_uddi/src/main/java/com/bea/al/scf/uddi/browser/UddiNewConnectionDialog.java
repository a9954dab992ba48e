package com.bea.al.scf.uddi.browser;

import com.bea.al.scf.uddi.messages.UddiMessages;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.eclipse.tools.common.util.StringUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for adding a new UDDI connection.
 */
public class UddiNewConnectionDialog
        extends TitleAreaDialog

{

    // public interface --------------------------------------------------------

    /**
     * The constructor.
     *
     * @param parent
     *    The parent.
     */

    public UddiNewConnectionDialog( Shell parent )
    {
        // All optional values start null, so the inquiry field shows the placeholder text and the
        // "OK" button stays disabled until a valid URL is typed.
        this( parent, null, null, null, null, null );
    }



    /**
     * The constructor.
     *
     * @param parent
     *    The parent.
     * @param inquiryUrl
     *    A pre-existing inquiry URL to automatically place in the registry
     *    text field.
     * @param securityUrl
     *    A pre-existing security URL to automatically place in the security
     *    service text field.
     * @param username
     *    A pre-existing username to automatically place in the username text
     *    field.
     * @param password
     *    A pre-existing password to automatically place in the password text
     *    field.
     * @param serverNickname
     *    A pre-existing server nickname to automatically place in the server
     *    nickname text field.
     */

    public UddiNewConnectionDialog( Shell parent,
                                    URL inquiryUrl,
                                    URL securityUrl,
                                    String username,
                                    String password,
                                    String serverNickname )
    {
        super( parent );

        // These values seed the text fields in createDialogArea and are overwritten as the user
        // edits, so the getters return the edited values rather than the ones passed in.
        _inquiryUrl = inquiryUrl;
        _securityUrl = securityUrl;
        _username = username;
        _password = password;
        _serverNickname = serverNickname;
    }



    /**
     * Retrieve the UDDI inquiry URL.
     *
     * @return The inquiry URL.  If the URL is <b>null</b> then the user
     *    cancelled the dialog without specifying it.
     */

    public URL getInquiryUrl()
    {
        return _inquiryUrl;
    }



    /**
     * Retrieve the UDDI security URL.
     *
     * @return The security URL.  If the URL is <b>null</b> then security
     *    isn't enabled.
     */

    public URL getSecurityUrl()
    {
        return _securityUrl;
    }



    /**
     * Return the username.
     *
     * @return The username.  If the return value is <b>null</b> then the
     *    user didn't supply a username.
     */

    public String getUsername()
    {
        return _username;
    }



    /**
     * Return the password.
     *
     * @return The password.  If the return value is <b>null</b> then the
     *    user didn't supply a password.
     */

    public String getPassword()
    {
        return _password;
    }



    /**
     * Return the server nickname.
     *
     * @return The nickname.  If the return value is <b>null</b> then the
     *    user didn't supply a nickname.
     */

    public String getServerNickname()
    {
        return _serverNickname;
    }



    /**
     * Creates the dialog.
     */

    public void create()
        { 
        // super.create() builds the button bar; getButton returns the "OK" button only after this
        // call.
        super.create();
        
        // Disable the "OK" button by default.  Enable it when the user
        // enters a valid URL.

        _okButton = getButton( IDialogConstants.OK_ID );
        // A pre-filled inquiry URL leaves "OK" enabled, because setting the initial field text
        // happens before _okButton exists and its listener cannot enable the button then.
        if ( _inquiryUrl == null )
        {
            _okButton.setEnabled( false );
        }
        }



    // protected interface -----------------------------------------------------

    /**
     * Creates the dialog area.
     *
     * @param parent
     *    The parent control.
     *
     * @return
     *    The dialog area.
     */

    protected Control createDialogArea( Composite parent )
    {
        Composite dialogArea = (Composite) super.createDialogArea( parent );

        // Create a composite with standard margins and spacing

        Composite composite = new Composite( dialogArea, SWT.NONE );

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.verticalSpacing = 10;
        layout.marginLeft = 5;
        composite.setLayout( layout );

        // Create the widgets

        Label label = new Label( composite, SWT.NONE );
        label.setLayoutData( new GridData( GridData.END,
                                           GridData.CENTER,
                                           false,
                                           false ) );
        label.setText( UddiMessages.UddiNewConnectionDialog_server_nickname_text );

        _serverNicknameField =
            new Text( composite, SWT.BORDER );
        GridData nicknameData = new GridData();
        nicknameData.grabExcessHorizontalSpace = true;
        nicknameData.horizontalAlignment = SWT.FILL;
        _serverNicknameField.setLayoutData( nicknameData );

        if ( _serverNickname == null )
            _serverNicknameField.setText( "" );
        else
            _serverNicknameField.setText( _serverNickname );

        label = new Label( composite, SWT.NONE );
        label.setLayoutData( new GridData( GridData.END,
                                           GridData.CENTER,
                                           false,
                                           false ) );
        label.setText( UddiMessages.UddiNewConnectionDialog_registry_text );

        _inquiryUrlField = new Text( composite, SWT.BORDER );
        GridData inquiryUrlData = new GridData();
        inquiryUrlData.grabExcessHorizontalSpace = true;
        inquiryUrlData.horizontalAlignment = SWT.FILL;
        inquiryUrlData.widthHint = FIELD_WIDTH;
        _inquiryUrlField.setLayoutData( inquiryUrlData );

        // The placeholder text is shown instead of an empty field and is treated as "no URL" by
        // the modify listener.
        if ( _inquiryUrl == null )
            _inquiryUrlField.setText( UddiMessages.UddiNewConnectionDialog_registry_text_value );
        else
            _inquiryUrlField.setText( _inquiryUrl.toString() );

        // The listener runs on every edit, so _inquiryUrl always mirrors the field: a parsable URL
        // or null.
        _inquiryUrlField.addModifyListener( new ModifyListener()
            {
            public void modifyText( ModifyEvent e )
            {
                // Make sure the URL is valid when a key is pressed

                try
                {
                    String text = _inquiryUrlField.getText();

                    // The placeholder is mapped to null so that new URL(null) throws
                    // MalformedURLException and the OK button is disabled, as if the field were
                    // empty.
                    if ( text.equals( UddiMessages.UddiNewConnectionDialog_registry_text_value) )
                        text = null;

                    // Any text java.net.URL accepts counts as valid, so a partial entry such as
                    // "http:" already enables "OK".
                    _inquiryUrl = new URL( text );
                    // _okButton is set in create(), which runs after this dialog area has been
                    // built, so the field is only edited once the button exists.
                    _okButton.setEnabled( true );
                }
                catch ( MalformedURLException ex )
                {
                    _inquiryUrl = null;
                    _okButton.setEnabled( false );
                }
            }
            } );

        // Empty filler cell so the sample URL label lands under the text field in the second
        // column.
        new Label( composite, SWT.NONE );

        label = new Label( composite, SWT.NONE );
        GridData layoutData = new GridData();
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.horizontalAlignment = SWT.FILL;
        layoutData.widthHint = FIELD_WIDTH;
        label.setLayoutData( layoutData );
        label.setText( UddiMessages.UddiNewConnectionDialog_sample_url_text );

        // Create a group to present security-related fields

        Group group = new Group( composite, SWT.SHADOW_ETCHED_IN );
        group.setText( UddiMessages.UddiNewConnectionDialog_security_group_title );

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.verticalSpacing = 10;
        layout.marginWidth = 5;
        layout.marginHeight = 5;
        group.setLayout( layout );

        // The group spans both columns of the outer two-column grid.
        layoutData = new GridData();
        layoutData.horizontalSpan = 2;
        layoutData.horizontalAlignment = SWT.FILL;
        layoutData.grabExcessHorizontalSpace = true;
        group.setLayoutData( layoutData );

        // The UDDI security URL

        label = new Label( group, SWT.NONE );
        label.setLayoutData( new GridData( GridData.END,
                                           GridData.CENTER,
                                           false,
                                           false ) );
        label.setText( UddiMessages.UddiNewConnectionDialog_registry_sec_text );

        _securityUrlField = new Text( group, SWT.BORDER );
        GridData securityUrlData = new GridData();
        securityUrlData.grabExcessHorizontalSpace = true;
        securityUrlData.horizontalAlignment = SWT.FILL;
        securityUrlData.widthHint = FIELD_WIDTH;
        _securityUrlField.setLayoutData( securityUrlData );

        // The security field uses the same placeholder as the inquiry field, and
        // configureSecurityFields maps it to a null security URL.
        if ( _securityUrl == null )
            _securityUrlField.setText(
                UddiMessages.UddiNewConnectionDialog_registry_text_value );
        else
            _securityUrlField.setText( _securityUrl.toString() );

        _securityUrlField.addModifyListener( new ModifyListener()
            {
            public void modifyText( ModifyEvent e )
            {
                // Make sure the URL is valid when a key is pressed

                configureSecurityFields();
            }
            } );

        new Label( group, SWT.NONE );

        label = new Label( group, SWT.NONE );
        layoutData = new GridData();
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.horizontalAlignment = SWT.FILL;
        layoutData.widthHint = FIELD_WIDTH;
        label.setLayoutData( layoutData );
        label.setText(
            UddiMessages.UddiNewConnectionDialog_sample_security_url_text );

        // The username

        label = new Label( group, SWT.NONE );
        label.setLayoutData( new GridData(
            GridData.END, GridData.CENTER,
            false, false ) );
        label.setText( UddiMessages.UddiNewConnectionDialog_username_text );

        _usernameField = new Text( group, SWT.BORDER );
        GridData usernameData = new GridData();
        usernameData.grabExcessHorizontalSpace = true;
        usernameData.horizontalAlignment = SWT.FILL;
        usernameData.widthHint = FIELD_WIDTH;
        _usernameField.setLayoutData( usernameData );

        // A null username or password leaves the field empty instead of setting its text.
        if ( _username != null )
            _usernameField.setText( _username );

        // The password

        label = new Label( group, SWT.NONE );
        label.setLayoutData( new GridData(
            GridData.END, GridData.CENTER,
            false, false ) );
        label.setText( UddiMessages.UddiNewConnectionDialog_password_text );

        _passwordField = new Text(
                            group, SWT.BORDER | SWT.PASSWORD );
        GridData passwordData = new GridData();
        passwordData.grabExcessHorizontalSpace = true;
        passwordData.horizontalAlignment = SWT.FILL;
        passwordData.widthHint = FIELD_WIDTH;
        _passwordField.setLayoutData( passwordData );

        if ( _password != null )
            _passwordField.setText( _password );

        // Make sure the security fields are valid.  Enable them if the URL
        // is valid and disable them otherwise.

        configureSecurityFields();

        return dialogArea;
    }



    /**
     * Configures the dialog.
     *
     * @param newShell
     *    The new shell.
     */

    protected void configureShell( Shell newShell )
    {
        super.configureShell( newShell );
        newShell.setText( UddiMessages.UddiNewConnectionDialog_connection_title );
    }



    /**
     * Create the dialog header.
     *
     * @param parent
     *    The parent.
     *
     * @return
     *    The control.
     */

    protected Control createContents( Composite parent )
    {
        Control control = super.createContents( parent );
        setTitle( UddiMessages.UddiNewConnectionDialog_connection_title );
        setMessage( UddiMessages.UddiNewConnectionDialog_connection_message );
        return control;
    }



    /**
     * Process the "OK" button.
     */

    protected void okPressed()
    {
        // Retrieve the username and password.  Set them to null if they
        // are empty strings.

        _username = _usernameField.getText();

        // Empty strings become null so callers test only for null; the URLs were already kept
        // current by the listeners.
        if ( StringUtil.isEmpty( _username ) )
            _username = null;

        _password = _passwordField.getText();

        if ( StringUtil.isEmpty( _password ) )
            _password = null;

        _serverNickname = _serverNicknameField.getText();

        if ( StringUtil.isEmpty( _serverNickname ) )
            _serverNickname = null;

        // super.okPressed() closes the dialog after the fields are read; the widgets are gone
        // afterwards, so reading them must come first.
        super.okPressed();
    }



    // private interface -------------------------------------------------------

    /**
     * Width of the text fields.
     */

    private static final int FIELD_WIDTH = 290;



    /**
     * If the currently entered security URL is available then make sure the
     * fields used to collect the username password are activated.
     */

    private void configureSecurityFields()
    {
        // Derives _securityUrl from the field and enables username and password only while it
        // parses as a URL.
        try
        {
            String text = _securityUrlField.getText();

            if ( text.equals( UddiMessages.UddiNewConnectionDialog_registry_text_value) )
                text = null;

            _securityUrl = new URL( text );
            _usernameField.setEnabled( true );
            _passwordField.setEnabled( true );
        }
        catch ( MalformedURLException ex )
        {
            _securityUrl = null;
            // Clearing before disabling means okPressed reads empty strings, so getUsername and
            // getPassword return null whenever there is no security URL.
            _usernameField.setText( "" );
            _passwordField.setText( "" );
            _usernameField.setEnabled( false );
            _passwordField.setEnabled( false );
        }
    }



    // private data ------------------------------------------------------------

    /**
     * Widget that collects the inquiry API URL of the UDDI registry.
     */

    private Text _inquiryUrlField;



    /**
     * Widget that collects UDDI security API URL.
     */

    private Text _securityUrlField;



    /**
     * Widget that collects the username to use when signing in to the UDDI
     *    registry.
     */

    private Text _usernameField;



    /**
     * Widget that collects the password to use when signing in to the UDDI
     *    registry.
     */

    private Text _passwordField;



    /**
     * Widget that collects the nickname of the server to use when signing in
     *    to the UDDI registry.
     */

    private Text _serverNicknameField;



    /**
     * The "OK" button.  This button is disabled if the user specifies no
     * URL.
     */

    private Button _okButton;



    /**
     * The UDDI inquiry URL the user has either typed in or changed.
     */

    private URL _inquiryUrl;



    /**
     * The UDDI security URL the user has either typed in or changed.
     */

    private URL _securityUrl;



    /**
     * The user-specified username.
     */

    private String _username;



    /**
     * The user-specified password.
     */

    private String _password;



    /**
     * The user-specified server nickname.
     */

    private String _serverNickname;
}
