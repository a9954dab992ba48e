// Stand-in for the UDDI client's data types: the UDDI v3 "businessDetail" structure as a plain bean.
package uddi_org_api_v3;

public class BusinessDetail
{
  private BusinessEntity[] _businessEntity;

  public BusinessEntity[] getBusinessEntity()
  {
    return _businessEntity;
  }

  public void setBusinessEntity( BusinessEntity[] value )
  {
    _businessEntity = value;
  }
}
