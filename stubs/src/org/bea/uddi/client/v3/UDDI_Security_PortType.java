// Stand-in for the maker's UDDI client: the UDDI v3 security API calls the browser makes.
package org.bea.uddi.client.v3;

import java.rmi.RemoteException;

import uddi_org_api_v3.AuthToken;
import uddi_org_api_v3.Discard_AuthToken;
import uddi_org_api_v3.DispositionReport;
import uddi_org_api_v3.Get_AuthToken;

public interface UDDI_Security_PortType
{
  AuthToken get_AuthToken( Get_AuthToken body ) throws RemoteException, DispositionReport;

  void discard_AuthToken( Discard_AuthToken body ) throws RemoteException, DispositionReport;
}
