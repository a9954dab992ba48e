/*
 * Holds one WSDL service found in a UDDI registry and exposes it through UddiDownloadInfo. Names,
 * description, service key, binding templates and WSDL URI are taken from the registry objects at
 * construction. The server name and credentials are read through the owning UddiInquiryConnection
 * on each call. Access point, port name and binding key are filled in later by setters, and the
 * last-modified time is fetched from the registry on demand.
 */
package com.bea.al.scf.uddi.util;

import com.bea.al.scf.uddi.resources.UddiDownloadInfo;

import java.net.URI;
import java.net.URL;
import java.util.Date;

import uddi_org_api_v3.BindingTemplate;
import uddi_org_api_v3.BusinessEntity;
import uddi_org_api_v3.BusinessService;
import uddi_org_api_v3.Description;

public final class UddiInquiryResult implements UddiDownloadInfo {

    private final UddiInquiryConnection _inquiryConnection;

    /**
     * Binding templates held as given at construction; getBindingTemplates returns this same
     * array.
     */
    private final BindingTemplate[] _bindingTemplates;

    private final String _providerName;

    private final String _serviceName;

    private final String _serviceDescription;

    private final URI _wsdlURI;

    /**
     * Stays null until setAccessPoint is called, and toString leaves the line out while it is
     * null.
     */
    private String _accessPoint;

    private String _portName;

    private URI _bindingKey;

    /**
     * -1 means not yet known; setLastModified replaces it with the value from the registry.
     */
    private long _lastModified;

    private final URI _serviceKey;

    /**
     * Epoch milliseconds at which this result was built.
     */
    private final long _downloadTime;

    public UddiInquiryResult(final UddiInquiryConnection inquiryConnection,
            final BusinessEntity businessEntity,
            final BusinessService businessService, final URI wsdlUri) {
        _inquiryConnection = inquiryConnection;
        // Only the first name of the service and of its business is kept, along with the first
        // description, or an empty string when there is none.
        _serviceName = businessService.getName()[0].get_value();

        final Description[] desc = businessService.getDescription();

        if ((desc == null) || (desc.length == 0)) {
            _serviceDescription = ""; //$NON-NLS-1$
        } else {
            _serviceDescription = desc[0].get_value();
        }

        _serviceKey = businessService.getServiceKey();
        _providerName = businessEntity.getName()[0].get_value();
        _wsdlURI = wsdlUri;
        _lastModified = -1;

        _downloadTime = new Date().getTime();

        _bindingTemplates = businessService.getBindingTemplates().getBindingTemplate();
    }

    public BindingTemplate[] getBindingTemplates() {
        return _bindingTemplates;
    }

    /**
     * @return the accessPoint
     */
    @Override
    public String getAccessPoint() {
        return _accessPoint;
    }

    /**
     * @param accessPoint
     *            the accessPoint to set
     */
    public void setAccessPoint(final String accessPoint) {
        _accessPoint = accessPoint;
    }

    /**
     * @return the bindingKey
     */
    @Override
    public URI getBindingKey() {
        return _bindingKey;
    }

    /**
     * @param bindingKey
     *            the bindingKey to set
     */
    public void setBindingKey(final URI bindingKey) {
        _bindingKey = bindingKey;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.al.scf.uddi.resources.UddiDownloadInfo#getDownloadTime()
     */
    @Override
    public long getDownloadTime() {
        return _downloadTime;
    }

    /**
     * @return the lastModified
     */
    @Override
    public long getLastModifiedTime() {
        return _lastModified;
    }

    /**
     * Fetches the last modified time from the registry if it is not known yet.
     */
    public void setLastModified() {
        // When the registry lookup fails, it returns -1 again, so a later call retries.
        if (_lastModified == -1) {
            _lastModified = _inquiryConnection.getLastModifiedTime(_serviceKey);
        }
    }

    /**
     * @return the portName
     */
    @Override
    public String getPortName() {
        return _portName;
    }

    /**
     * @param portName
     *            the portName to set
     */
    public void setPortName(final String portName) {
        _portName = portName;
    }

    /**
     * Read from the connection on each call, so every result from one connection reports the same
     * nickname, URLs and credentials.
     */
    @Override
    public String getServerName() {
        return _inquiryConnection.getServerNickname();
    }

    @Override
    public URI getServiceKey() {
        return _serviceKey;
    }

    @Override
    public String getServiceName() {
        return _serviceName;
    }

    public String getServiceDescription() {
        return _serviceDescription;
    }

    public String getProviderName() {
        return _providerName;
    }

    @Override
    public URL getUddiInquiryURL() {
        return _inquiryConnection.getInquiryUrl();
    }

    @Override
    public String getUddiPassword() {
        return _inquiryConnection.getPassword();
    }

    @Override
    public URL getUddiSecurityURL() {
        return _inquiryConnection.getSecurityUrl();
    }

    @Override
    public String getUddiUsername() {
        return _inquiryConnection.getUsername();
    }

    public URI getWsdlURI() {
        return _wsdlURI;
    }

    /**
     * Port name and binding templates are not printed, and lastModified prints -1 until it has
     * been fetched.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("ServiceName: "); //$NON-NLS-1$
        builder.append(_serviceName);
        builder.append("\nServiceKey: "); //$NON-NLS-1$
        builder.append(_serviceKey);
        builder.append("\nServiceDesc: "); //$NON-NLS-1$
        builder.append(_serviceDescription);
        builder.append("\nProvider: "); //$NON-NLS-1$
        builder.append(_providerName);
        builder.append("\nServiceWsdl: "); //$NON-NLS-1$
        builder.append(_wsdlURI);

        if (_accessPoint != null) {
            builder.append("\nAccessPoint: "); //$NON-NLS-1$
            builder.append(_accessPoint);
        }

        if (_bindingKey != null) {
            builder.append("\nBindingKey: "); //$NON-NLS-1$
            builder.append(_bindingKey.toString());
        }

        builder.append("\nLastModified: "); //$NON-NLS-1$
        builder.append(_lastModified);

        return builder.toString();
    }
}
