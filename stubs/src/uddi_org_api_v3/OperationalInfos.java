// Stand-in for the UDDI client's data types: the UDDI v3 "operationalInfos" structure as a plain bean.
package uddi_org_api_v3;

public class OperationalInfos
{
  private OperationalInfo[] _operationalInfo;

  public OperationalInfo[] getOperationalInfo()
  {
    return _operationalInfo;
  }

  public void setOperationalInfo( OperationalInfo[] value )
  {
    _operationalInfo = value;
  }
}
