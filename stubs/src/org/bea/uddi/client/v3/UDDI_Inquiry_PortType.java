// Stand-in for the maker's UDDI client: the UDDI v3 inquiry API calls the browser makes.
package org.bea.uddi.client.v3;

import java.rmi.RemoteException;

import uddi_org_api_v3.BusinessDetail;
import uddi_org_api_v3.BusinessList;
import uddi_org_api_v3.DispositionReport;
import uddi_org_api_v3.Find_Business;
import uddi_org_api_v3.Find_Service;
import uddi_org_api_v3.Get_BusinessDetail;
import uddi_org_api_v3.Get_OperationalInfo;
import uddi_org_api_v3.Get_ServiceDetail;
import uddi_org_api_v3.Get_TModelDetail;
import uddi_org_api_v3.OperationalInfos;
import uddi_org_api_v3.ServiceDetail;
import uddi_org_api_v3.ServiceList;
import uddi_org_api_v3.TModelDetail;

/**
 * Declares only six of the UDDI v3 inquiry calls; the standard inquiry API also has find_binding,
 * find_tModel, find_relatedBusinesses and get_bindingDetail, which this stub leaves out.
 */
public interface UDDI_Inquiry_PortType
{
  BusinessList find_Business( Find_Business body ) throws RemoteException, DispositionReport;

  ServiceList find_Service( Find_Service body ) throws RemoteException, DispositionReport;

  ServiceDetail get_ServiceDetail( Get_ServiceDetail body ) throws RemoteException, DispositionReport;

  BusinessDetail get_BusinessDetail( Get_BusinessDetail body ) throws RemoteException, DispositionReport;

  TModelDetail get_TModelDetail( Get_TModelDetail body ) throws RemoteException, DispositionReport;

  OperationalInfos get_OperationalInfo( Get_OperationalInfo body ) throws RemoteException, DispositionReport;
}
