// Stand-in for the UDDI client's data types: the UDDI v3 "serviceList" structure as a plain bean.
package uddi_org_api_v3;

public class ServiceList
{
  private ListDescription _listDescription;
  private ServiceInfos _serviceInfos;

  public ListDescription getListDescription()
  {
    return _listDescription;
  }

  public void setListDescription( ListDescription value )
  {
    _listDescription = value;
  }

  public ServiceInfos getServiceInfos()
  {
    return _serviceInfos;
  }

  public void setServiceInfos( ServiceInfos value )
  {
    _serviceInfos = value;
  }
}
