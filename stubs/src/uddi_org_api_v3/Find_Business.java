// Stand-in for the UDDI client's data types: the UDDI v3 "find_business" structure as a plain bean.
package uddi_org_api_v3;

public class Find_Business
{
  private String _authInfo;
  private FindQualifiers _findQualifiers;
  private Name[] _name;

  public String getAuthInfo()
  {
    return _authInfo;
  }

  public void setAuthInfo( String value )
  {
    _authInfo = value;
  }

  public FindQualifiers getFindQualifiers()
  {
    return _findQualifiers;
  }

  public void setFindQualifiers( FindQualifiers value )
  {
    _findQualifiers = value;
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
