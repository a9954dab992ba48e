// Stand-in for the UDDI client's data types: the UDDI v3 "get_tmodeldetail" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

public class Get_TModelDetail
{
  private String _authInfo;
  private URI[] _tModelKey;

  public String getAuthInfo()
  {
    return _authInfo;
  }

  public void setAuthInfo( String value )
  {
    _authInfo = value;
  }

  public URI[] getTModelKey()
  {
    return _tModelKey;
  }

  public void setTModelKey( URI[] value )
  {
    _tModelKey = value;
  }
}
