// Stand-in for the UDDI client's data types: the UDDI v3 "serviceDetail" structure as a plain bean.
package uddi_org_api_v3;

public class ServiceDetail
{
  private BusinessService[] _businessService;

  public BusinessService[] getBusinessService()
  {
    return _businessService;
  }

  public void setBusinessService( BusinessService[] value )
  {
    _businessService = value;
  }
}
