// Stand-in for the UDDI client's data types: the UDDI v3 "get_authtoken" structure as a plain bean.
package uddi_org_api_v3;

public class Get_AuthToken
{
  private String _userID;
  private String _cred;

  public String getUserID()
  {
    return _userID;
  }

  public void setUserID( String value )
  {
    _userID = value;
  }

  public String getCred()
  {
    return _cred;
  }

  public void setCred( String value )
  {
    _cred = value;
  }
}
