// Stand-in for the UDDI client's data types: the UDDI v3 "overviewURL" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

public class OverviewURL
{
  private URI _value;
  private String _useType;

  public URI get_value()
  {
    return _value;
  }

  public void set_value( URI value )
  {
    _value = value;
  }

  public String getUseType()
  {
    return _useType;
  }

  public void setUseType( String value )
  {
    _useType = value;
  }
}
