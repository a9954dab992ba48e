// Stand-in for the UDDI client's data types: the UDDI v3 "tModel" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

public class TModel
{
  private URI _tModelKey;
  private OverviewDoc[] _overviewDoc;

  public URI getTModelKey()
  {
    return _tModelKey;
  }

  public void setTModelKey( URI value )
  {
    _tModelKey = value;
  }

  public OverviewDoc[] getOverviewDoc()
  {
    return _overviewDoc;
  }

  public void setOverviewDoc( OverviewDoc[] value )
  {
    _overviewDoc = value;
  }
}
