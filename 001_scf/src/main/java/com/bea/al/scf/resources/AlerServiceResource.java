/*
 * Fills the service-resource contract with minimal answers: an empty composite with no controls,
 * the stored navigation info, and null from both artifact insertion and validation.
 */
package com.bea.al.scf.resources;

import com.bea.al.scf.consumption.AbstractServiceResource;
import com.bea.al.scf.consumption.IFilter;
import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class AlerServiceResource extends AbstractServiceResource
{
  @Override
  public Composite createComposite(Composite parent, IFilter filter)
  {
    // The filter argument is not used; the child composite only takes up space in the parent.
    return new Composite(parent, SWT.NONE);
  }

  @Override
  public INavigationInfo persistNavigationInfo()
    throws ServiceResourceException
  {
    return _info;
  }

  @Override
  public IUrlResourceInfo insertArtifactsInto(IContainer artifactFolder)
    throws ServiceResourceException
  {
    return null;
  }

  @Override
  public IStatus validate()
  {
    // Null is what the sibling resources here return when their checks pass.
    return null;
  }

  private INavigationInfo _info;
}
