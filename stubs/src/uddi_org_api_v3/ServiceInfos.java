// Stand-in for the UDDI client's data types: the UDDI v3 "serviceInfos" structure as a plain bean.
package uddi_org_api_v3;

public class ServiceInfos
{
  private ServiceInfo[] _serviceInfo;

  public ServiceInfo[] getServiceInfo()
  {
    return _serviceInfo;
  }

  public void setServiceInfo( ServiceInfo[] value )
  {
    _serviceInfo = value;
  }
}
