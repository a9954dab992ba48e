// Stand-in for the UDDI client's data types: the UDDI v3 "tModelInstanceDetails" structure as a plain bean.
package uddi_org_api_v3;

public class TModelInstanceDetails
{
  private TModelInstanceInfo[] _tModelInstanceInfo;

  public TModelInstanceInfo[] getTModelInstanceInfo()
  {
    return _tModelInstanceInfo;
  }

  public void setTModelInstanceInfo( TModelInstanceInfo[] value )
  {
    _tModelInstanceInfo = value;
  }
}
