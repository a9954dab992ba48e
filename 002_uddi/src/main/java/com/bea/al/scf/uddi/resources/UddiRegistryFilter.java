/*
 * Collects the UDDI registries a browse should offer and, afterwards, the details of what was
 * downloaded. Callers add registries with addRegistry, optionally validating each one by
 * connecting first. UddiServiceResource reads the list to build its browser pane and later stores
 * the download details back here through setDownloadInfo.
 */
package com.bea.al.scf.uddi.resources;

import com.bea.al.scf.consumption.IFilter;
import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.uddi.util.UddiInquiryConnection;
import com.bea.al.scf.uddi.util.UddiSecurityConnection;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class UddiRegistryFilter implements IFilter {

    /**
     * Registries are kept in the order they were added; duplicates are not checked.
     */
    private List<UddiInquiryConnection> _registries = new ArrayList<UddiInquiryConnection>();

    /**
     * Starts as an empty array, so getUddiDownloadInfo returns a zero-length array, not null,
     * before any download.
     */
    private UddiDownloadInfo[] _downloadInfo = new UddiDownloadInfo[0];

    public void addRegistry(URL inquiryUrl, boolean validate)
            throws InvalidUDDIInquiryURLException {
        addRegistry(inquiryUrl, null, validate);
    }

    public void addRegistry(URL inquiryUrl, String serverName, boolean validate)
            throws InvalidUDDIInquiryURLException {
        UddiInquiryConnection u = new UddiInquiryConnection(inquiryUrl,
                serverName);
        // A registry is added only if validation is off or the connect succeeds; a failed connect
        // leaves the list unchanged.
        if (validate) {
            try {
                u.connect();
            } catch (ServiceResourceException sre) {
                throw new InvalidUDDIInquiryURLException();
            }
        }
        _registries.add(u);
    }

    public void addRegistry(URL inquiryUrl, URL securityUrl, String username,
            String password, String serverName, boolean validate)
            throws InvalidUDDIInquiryURLException,
            InvalidUDDISecurityURLException {
        UddiInquiryConnection u = new UddiInquiryConnection(inquiryUrl,
                securityUrl, username, password, serverName);
        if (validate) {
            // The security URL is tried first, with a connect and then a disconnect, so a bad
            // security endpoint is reported before the inquiry URL is tested.
            if (securityUrl != null) {
                UddiSecurityConnection s = new UddiSecurityConnection(
                        securityUrl, username, password);
                try {
                    s.connect();
                    s.disconnect();
                } catch (ServiceResourceException e) {
                    throw new InvalidUDDISecurityURLException();
                }
            }
            try {
                u.connect();
            } catch (ServiceResourceException sre) {
                throw new InvalidUDDIInquiryURLException();
            }
        }
        _registries.add(u);
    }

    protected List<UddiInquiryConnection> getRegistryList() {
        return _registries;
    }

    protected void setDownloadInfo(UddiDownloadInfo[] uddiDownloadInfo) {
        this._downloadInfo = uddiDownloadInfo;
    }

    public UddiDownloadInfo[] getUddiDownloadInfo() {
        return _downloadInfo;
    }
}
