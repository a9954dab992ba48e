// Stand-in for the UDDI client's data types: the UDDI v3 "authToken" structure as a plain bean.
package uddi_org_api_v3;

public class AuthToken
{
  private String _authInfo;

  public String getAuthInfo()
  {
    return _authInfo;
  }

  public void setAuthInfo( String value )
  {
    _authInfo = value;
  }
}
