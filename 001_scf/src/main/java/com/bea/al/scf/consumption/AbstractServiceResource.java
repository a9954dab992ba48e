/*
 * Holds the id, name and description that service resource implementations share, and keeps the
 * chooser parent in a protected field so subclasses can call back to it. createComposite,
 * validate, insertArtifactsInto and persistNavigationInfo are not implemented here and are left to
 * subclasses.
 */
package com.bea.al.scf.consumption;

public abstract class AbstractServiceResource implements IServiceResource
{
  public AbstractServiceResource() {
    super();
  }
  
  /* (non-Javadoc)
   * @see com.bea.al.scf.consumption.IServiceResource#getDescription()
   */
  public String getDescription()
  {
    return _description;
  }

  public void setDescription(String description)
  {
    _description = description;
  }
  
  /* (non-Javadoc)
   * @see com.bea.al.scf.consumption.IServiceResource#getName()
   */
  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  /* (non-Javadoc)
   * @see com.bea.al.scf.consumption.IServiceResource#getId()
   */
  public String getId()
  {
    return _id;
  }
  
  public void setId(String id)
  {
    _id = id;
  }
  
  public void setServiceChooserParent(IServiceResourceParent parent)
  {
    _parent = parent;
  }

  /**
   * Sets the initial object. Not supported by this base class.
   */
  public void setInitialObject(Object obj) {
    // This fails only when assertions are enabled. Otherwise the call does nothing, so a subclass
    // that accepts an initial object must override it.
    assert(false);
  }

  private String _description;
  private String _name;
  private String _id;
  /**
   * This is null until setServiceChooserParent is called. Subclasses use it to report warnings,
   * errors and the wsdl selection state.
   */
  protected IServiceResourceParent _parent;
  
}
