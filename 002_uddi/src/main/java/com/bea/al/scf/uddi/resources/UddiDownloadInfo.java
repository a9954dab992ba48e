/*
 * Read-only view of one service taken from a UDDI registry: where it came from (inquiry and
 * security URLs, credentials, server name), its service and binding keys, port name, access point
 * and timing values.
 */
package com.bea.al.scf.uddi.resources;

import java.net.URI;
import java.net.URL;

public interface UddiDownloadInfo {

    public abstract String getAccessPoint();

    public abstract URI getBindingKey();

    public abstract String getPortName();

    public abstract String getUddiPassword();

    public abstract String getUddiUsername();

    public abstract URL getUddiInquiryURL();

    public abstract URL getUddiSecurityURL();

    public abstract String getServerName();

    public abstract long getDownloadTime();

    public abstract URI getServiceKey();

    public abstract String getServiceName();

    public abstract long getLastModifiedTime();
}
