// Stand-in for the UDDI client's data types: the UDDI v3 "businessInfos" structure as a plain bean.
package uddi_org_api_v3;

public class BusinessInfos
{
  private BusinessInfo[] _businessInfo;

  public BusinessInfo[] getBusinessInfo()
  {
    return _businessInfo;
  }

  public void setBusinessInfo( BusinessInfo[] value )
  {
    _businessInfo = value;
  }
}
