// Stand-in for the UDDI client's data types: the UDDI v3 "tModelDetail" structure as a plain bean.
package uddi_org_api_v3;

public class TModelDetail
{
  private TModel[] _tModel;

  public TModel[] getTModel()
  {
    return _tModel;
  }

  public void setTModel( TModel[] value )
  {
    _tModel = value;
  }
}
