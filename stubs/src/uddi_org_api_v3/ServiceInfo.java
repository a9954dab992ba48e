// Stand-in for the UDDI client's data types: the UDDI v3 "serviceInfo" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

public class ServiceInfo
{
  private URI _serviceKey;
  private Name[] _name;

  public URI getServiceKey()
  {
    return _serviceKey;
  }

  public void setServiceKey( URI value )
  {
    _serviceKey = value;
  }

  public Name[] getName()
  {
    return _name;
  }

  public void setName( Name[] value )
  {
    _name = value;
  }
}
