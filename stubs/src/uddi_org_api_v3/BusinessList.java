// Stand-in for the UDDI client's data types: the UDDI v3 "businessList" structure as a plain bean.
package uddi_org_api_v3;

public class BusinessList
{
  private ListDescription _listDescription;
  private BusinessInfos _businessInfos;

  public ListDescription getListDescription()
  {
    return _listDescription;
  }

  public void setListDescription( ListDescription value )
  {
    _listDescription = value;
  }

  public BusinessInfos getBusinessInfos()
  {
    return _businessInfos;
  }

  public void setBusinessInfos( BusinessInfos value )
  {
    _businessInfos = value;
  }
}
