// Stand-in for the maker's UDDI client: the service that hands out the registry's ports.
package org.bea.uddi.client.v3;

import javax.xml.rpc.ServiceException;

public interface UDDI_Service
{
  UDDI_Inquiry_PortType getUDDI_Inquiry_Port() throws ServiceException;

  UDDI_Inquiry_PortType getUDDI_Inquiry_Port( byte[] username, byte[] password ) throws ServiceException;

  UDDI_Security_PortType getUDDI_Security_Port() throws ServiceException;
}
