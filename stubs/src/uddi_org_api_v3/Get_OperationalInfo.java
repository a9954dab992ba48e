// Stand-in for the UDDI client's data types: the UDDI v3 "get_operationalinfo" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

public class Get_OperationalInfo
{
  private URI[] _entityKey;

  public URI[] getEntityKey()
  {
    return _entityKey;
  }

  public void setEntityKey( URI[] value )
  {
    _entityKey = value;
  }
}
