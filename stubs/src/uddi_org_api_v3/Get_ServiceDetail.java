// Stand-in for the UDDI client's data types: the UDDI v3 "get_servicedetail" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

public class Get_ServiceDetail
{
  private String _authInfo;
  private URI[] _serviceKey;

  public String getAuthInfo()
  {
    return _authInfo;
  }

  public void setAuthInfo( String value )
  {
    _authInfo = value;
  }

  public URI[] getServiceKey()
  {
    return _serviceKey;
  }

  public void setServiceKey( URI[] value )
  {
    _serviceKey = value;
  }
}
