// Stand-in for the UDDI client's data types: the UDDI v3 "get_businessdetail" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

public class Get_BusinessDetail
{
  private String _authInfo;
  private URI[] _businessKey;

  public String getAuthInfo()
  {
    return _authInfo;
  }

  public void setAuthInfo( String value )
  {
    _authInfo = value;
  }

  public URI[] getBusinessKey()
  {
    return _businessKey;
  }

  public void setBusinessKey( URI[] value )
  {
    _businessKey = value;
  }
}
