// Stand-in for the UDDI client's data types: the UDDI v3 "instanceDetails" structure as a plain bean.
package uddi_org_api_v3;

public class InstanceDetails
{
  private String _instanceParms;

  public String getInstanceParms()
  {
    return _instanceParms;
  }

  public void setInstanceParms( String value )
  {
    _instanceParms = value;
  }
}
