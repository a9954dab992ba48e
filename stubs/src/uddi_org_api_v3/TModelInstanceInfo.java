// Stand-in for the UDDI client's data types: the UDDI v3 "tModelInstanceInfo" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

public class TModelInstanceInfo
{
  private URI _tModelKey;
  private InstanceDetails _instanceDetails;

  public URI getTModelKey()
  {
    return _tModelKey;
  }

  public void setTModelKey( URI value )
  {
    _tModelKey = value;
  }

  public InstanceDetails getInstanceDetails()
  {
    return _instanceDetails;
  }

  public void setInstanceDetails( InstanceDetails value )
  {
    _instanceDetails = value;
  }
}
