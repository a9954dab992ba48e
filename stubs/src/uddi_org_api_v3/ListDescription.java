// Stand-in for the UDDI client's data types: the UDDI v3 "listDescription" structure as a plain bean.
package uddi_org_api_v3;

public class ListDescription
{
  private int _includeCount;
  private int _actualCount;
  private int _listHead;

  public int getIncludeCount()
  {
    return _includeCount;
  }

  public void setIncludeCount( int value )
  {
    _includeCount = value;
  }

  public int getActualCount()
  {
    return _actualCount;
  }

  public void setActualCount( int value )
  {
    _actualCount = value;
  }

  public int getListHead()
  {
    return _listHead;
  }

  public void setListHead( int value )
  {
    _listHead = value;
  }
}
