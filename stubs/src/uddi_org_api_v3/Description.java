// Stand-in for the UDDI client's data types: the UDDI v3 "description" structure as a plain bean.
package uddi_org_api_v3;

public class Description
{
  private String _value;

  public String get_value()
  {
    return _value;
  }

  public void set_value( String value )
  {
    _value = value;
  }
}
