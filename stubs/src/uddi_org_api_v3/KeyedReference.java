// Stand-in for the UDDI client's data types: the UDDI v3 "keyedReference" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

public class KeyedReference
{
  private URI _tModelKey;

  public URI getTModelKey()
  {
    return _tModelKey;
  }

  public void setTModelKey( URI value )
  {
    _tModelKey = value;
  }
}
