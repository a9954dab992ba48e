// Stand-in for the UDDI client's data types: the UDDI v3 "findQualifiers" structure as a plain bean.
package uddi_org_api_v3;

public class FindQualifiers
{
  private String[] _findQualifier;

  public String[] getFindQualifier()
  {
    return _findQualifier;
  }

  public void setFindQualifier( String[] value )
  {
    _findQualifier = value;
  }
}
