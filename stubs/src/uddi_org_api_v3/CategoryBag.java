// Stand-in for the UDDI client's data types: the UDDI v3 "categoryBag" structure as a plain bean.
package uddi_org_api_v3;

public class CategoryBag
{
  private KeyedReference[] _keyedReference;

  public KeyedReference[] getKeyedReference()
  {
    return _keyedReference;
  }

  public void setKeyedReference( KeyedReference[] value )
  {
    _keyedReference = value;
  }
}
