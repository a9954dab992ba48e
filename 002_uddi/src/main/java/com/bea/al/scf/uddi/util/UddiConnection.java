/*
 * Base for UDDI connections: subclasses supply connect, disconnect and connected, and
 * getUDDIService gives them a new client service instance loaded by class name at run time.
 */
package com.bea.al.scf.uddi.util;

import com.bea.al.scf.consumption.ServiceResourceException;

import org.bea.uddi.client.v3.UDDI_Service;

public abstract class UddiConnection {

    private static final String UDDI_SERVICE_IMPL_CLASS = "org.bea.uddi.client.v3.UDDI_Service_Impl";

    public abstract void connect() throws ServiceResourceException;

    public abstract void disconnect();

    public abstract boolean connected();

    protected UDDI_Service getUDDIService() throws ServiceResourceException {
        try {
            // Any failure, including a missing class or an object of the wrong type, becomes a
            // ServiceResourceException.
            return (UDDI_Service) Class
                    .forName(UDDI_SERVICE_IMPL_CLASS).newInstance();
        } catch (Exception exception) {
            throw new ServiceResourceException(exception);
        }
    }

}
