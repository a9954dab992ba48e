// Stand-in for the UDDI client's data types: the UDDI v3 "find_service" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

/**
 * Keeps names, qualifiers, paging and businessKey, but lacks the categoryBag, tModelBag and
 * find_tModel criteria that UDDI v3 find_service defines.
 */
public class Find_Service
{
  private String _authInfo;
  private FindQualifiers _findQualifiers;
  private Name[] _name;
  private Integer _maxRows;
  private Integer _listHead;
  private URI _businessKey;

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

  public Integer getMaxRows()
  {
    return _maxRows;
  }

  public void setMaxRows( Integer value )
  {
    _maxRows = value;
  }

  public Integer getListHead()
  {
    return _listHead;
  }

  public void setListHead( Integer value )
  {
    _listHead = value;
  }

  public URI getBusinessKey()
  {
    return _businessKey;
  }

  public void setBusinessKey( URI value )
  {
    _businessKey = value;
  }
}
