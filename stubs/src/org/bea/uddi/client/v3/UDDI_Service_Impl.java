// Stand-in for the maker's UDDI client: creates ports that answer from the registry document at
// their endpoint address (see RegistryPort).
package org.bea.uddi.client.v3;

import javax.xml.rpc.Stub;

public class UDDI_Service_Impl implements UDDI_Service
{
  public UDDI_Inquiry_PortType getUDDI_Inquiry_Port()
  {
    return new RegistryPort();
  }

  public UDDI_Inquiry_PortType getUDDI_Inquiry_Port( byte[] username, byte[] password )
  {
    RegistryPort port = new RegistryPort();
    port._setProperty( Stub.USERNAME_PROPERTY, new String( username ) );
    port._setProperty( Stub.PASSWORD_PROPERTY, new String( password ) );
    return port;
  }

  public UDDI_Security_PortType getUDDI_Security_Port()
  {
    return new RegistryPort();
  }
}
