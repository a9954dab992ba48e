// Stand-in for the maker's UDDI client: creates ports that answer from the registry document at
// their endpoint address (see RegistryPort).
package org.bea.uddi.client.v3;

public class UDDI_Service_Impl implements UDDI_Service
{
  public UDDI_Inquiry_PortType getUDDI_Inquiry_Port()
  {
    return new RegistryPort();
  }

  public UDDI_Inquiry_PortType getUDDI_Inquiry_Port( byte[] username, byte[] password )
  {
    // The registry stand-in signs in through the security port only.
    return new RegistryPort();
  }

  public UDDI_Security_PortType getUDDI_Security_Port()
  {
    return new RegistryPort();
  }
}
