// Stand-in for the UDDI client's data types: the UDDI v3 "businessService" structure as a plain bean.
package uddi_org_api_v3;

import java.net.URI;

/**
 * Mirrors the UDDI v3 businessService structure except its signature elements, which this bean has
 * no field for.
 */
public class BusinessService
{
  private URI _serviceKey;
  private URI _businessKey;
  private Name[] _name;
  private Description[] _description;
  private BindingTemplates _bindingTemplates;
  private CategoryBag _categoryBag;

  public URI getServiceKey()
  {
    return _serviceKey;
  }

  public void setServiceKey( URI value )
  {
    _serviceKey = value;
  }

  public URI getBusinessKey()
  {
    return _businessKey;
  }

  public void setBusinessKey( URI value )
  {
    _businessKey = value;
  }

  public Name[] getName()
  {
    return _name;
  }

  public void setName( Name[] value )
  {
    _name = value;
  }

  public Description[] getDescription()
  {
    return _description;
  }

  public void setDescription( Description[] value )
  {
    _description = value;
  }

  public BindingTemplates getBindingTemplates()
  {
    return _bindingTemplates;
  }

  public void setBindingTemplates( BindingTemplates value )
  {
    _bindingTemplates = value;
  }

  public CategoryBag getCategoryBag()
  {
    return _categoryBag;
  }

  public void setCategoryBag( CategoryBag value )
  {
    _categoryBag = value;
  }
}
