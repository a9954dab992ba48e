// Stand-in for the UDDI client's data types: the UDDI v3 "operationalInfo" structure as a plain bean.
package uddi_org_api_v3;

import java.util.Calendar;

public class OperationalInfo
{
  private Calendar _modifiedIncludingChildren;

  public Calendar getModifiedIncludingChildren()
  {
    return _modifiedIncludingChildren;
  }

  public void setModifiedIncludingChildren( Calendar value )
  {
    _modifiedIncludingChildren = value;
  }
}
