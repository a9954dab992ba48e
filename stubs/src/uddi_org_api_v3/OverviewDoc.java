// Stand-in for the UDDI client's data types: the UDDI v3 "overviewDoc" structure as a plain bean.
package uddi_org_api_v3;

public class OverviewDoc
{
  private OverviewURL _overviewURL;

  public OverviewURL getOverviewURL()
  {
    return _overviewURL;
  }

  public void setOverviewURL( OverviewURL value )
  {
    _overviewURL = value;
  }
}
