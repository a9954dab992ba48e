// Stand-in for the UDDI client's data types: the UDDI v3 "bindingTemplates" structure as a plain bean.
package uddi_org_api_v3;

public class BindingTemplates
{
  private BindingTemplate[] _bindingTemplate;

  public BindingTemplate[] getBindingTemplate()
  {
    return _bindingTemplate;
  }

  public void setBindingTemplate( BindingTemplate[] value )
  {
    _bindingTemplate = value;
  }
}
