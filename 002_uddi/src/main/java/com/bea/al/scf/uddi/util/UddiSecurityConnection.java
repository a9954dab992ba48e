/*
 * Obtains and discards UDDI authentication tokens at a registry's security endpoint for a fixed
 * username and password. connect creates the port, points it at the security URL and fetches a
 * first token, which also checks that the credentials work. Each getAuthInfo call discards the
 * previous token and requests a new one, so this object holds at most one token at a time;
 * disconnect discards it.
 */
package com.bea.al.scf.uddi.util;

import com.bea.al.scf.consumption.ServiceResourceException;

import java.net.URL;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.bea.uddi.client.v3.UDDI_Security_PortType;
import org.bea.uddi.client.v3.UDDI_Service;

import uddi_org_api_v3.Discard_AuthToken;
import uddi_org_api_v3.Get_AuthToken;

public final class UddiSecurityConnection extends UddiConnection {

    private final URL _securityUrl;

    /**
     * Request objects are built once and reused; the token request carries the same username and
     * password on every call.
     */
    private final Get_AuthToken _getAuthToken;

    private final Discard_AuthToken _discardAuthToken;

    private UDDI_Security_PortType _securityPort;

    private String _lastAuthInfo;

    // we don't allow creation without security url, username, or password
    @SuppressWarnings("unused")
    private UddiSecurityConnection() {
        // Passing a null URL makes the public constructor throw, so this constructor can never
        // complete.
        this( null, null, null );
    }

    public UddiSecurityConnection(final URL securityUrl,
            final String username, final String password) {
        super();

        if (securityUrl == null) {
            throw new IllegalArgumentException("security URL may not be null!"); //$NON-NLS-1$
        }

        _securityUrl = securityUrl;

        _getAuthToken = new Get_AuthToken();
        _getAuthToken.setUserID(username);
        _getAuthToken.setCred(password);

        _discardAuthToken = new Discard_AuthToken();
    }

    @Override
    public void connect() throws ServiceResourceException {
        final UDDI_Service uddiService = getUDDIService();

        try {
            _securityPort = uddiService.getUDDI_Security_Port();

        } catch (final ServiceException e) {
            throw new ServiceResourceException(e);
        }

        final Stub stub = (Stub) _securityPort;
        stub._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, _securityUrl.toString());

        try {
            // A first token is fetched at connect so that bad credentials or an unreachable
            // endpoint fail here; the port is cleared again on failure.
            getAuthInfo();
        } catch (final ServiceResourceException e) {
            _securityPort = null;
            throw e;
        }
    }

    @Override
    public boolean connected() {
        if (_securityPort != null) {
            return true;
        }

        return false;
    }

    @Override
    public void disconnect() {
        // The live token is discarded at the registry while the port is still known.
        discardAuthInfo();
        _securityPort = null;
    }

    protected String getAuthInfo() throws ServiceResourceException {
        if (!connected()) {
            throw new ServiceResourceException(
                    "Not connected to UDDI security port!"); //$NON-NLS-1$
        }

        // The previous token is discarded before a new one is requested, so each call rotates the
        // token rather than reusing it.
        if (_lastAuthInfo != null) {
            discardAuthInfo();
        }

        try {
            _lastAuthInfo = _securityPort.get_AuthToken(_getAuthToken).getAuthInfo();

            return _lastAuthInfo;

        } catch (final Exception e) {
            throw new ServiceResourceException(e);
        }
    }

    protected void discardAuthInfo() {
        if (_lastAuthInfo == null) {
            return;
        }

        // Errors from discarding are ignored and the token is forgotten either way, so disconnect
        // and getAuthInfo carry on regardless.
        try {
            _discardAuthToken.setAuthInfo(_lastAuthInfo);
            _securityPort.discard_AuthToken(_discardAuthToken);

        } catch (final Exception e) {
            // do nothing
        }

        _lastAuthInfo = null;
    }
}
