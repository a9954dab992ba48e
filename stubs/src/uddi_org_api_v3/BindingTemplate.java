// Stand-in for the UDDI client's data types: the UDDI v3 "bindingTemplate" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

/**
 * Holds four bindingTemplate parts; UDDI v3 also defines serviceKey, hostingRedirector,
 * categoryBag and signature, which this bean has no field for.
 */
public class BindingTemplate
{
  private URI _bindingKey;
  private Description[] _description;
  private AccessPoint _accessPoint;
  private TModelInstanceDetails _tModelInstanceDetails;

  public URI getBindingKey()
  {
    return _bindingKey;
  }

  public void setBindingKey( URI value )
  {
    _bindingKey = value;
  }

  public Description[] getDescription()
  {
    return _description;
  }

  public void setDescription( Description[] value )
  {
    _description = value;
  }

  public AccessPoint getAccessPoint()
  {
    return _accessPoint;
  }

  public void setAccessPoint( AccessPoint value )
  {
    _accessPoint = value;
  }

  public TModelInstanceDetails getTModelInstanceDetails()
  {
    return _tModelInstanceDetails;
  }

  public void setTModelInstanceDetails( TModelInstanceDetails value )
  {
    _tModelInstanceDetails = value;
  }
}
