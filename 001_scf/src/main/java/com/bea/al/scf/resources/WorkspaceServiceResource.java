/*
 * Answers the service-resource contract with no UI and no artifacts: null from createComposite,
 * insertArtifactsInto and validate, and the stored _info from persistNavigationInfo.
 */
package com.bea.al.scf.resources;

import com.bea.al.scf.consumption.AbstractServiceResource;
import com.bea.al.scf.consumption.IFilter;
import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.messages.ScfMessages;
import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;

public class WorkspaceServiceResource extends AbstractServiceResource
{
  /**
   * A shared display string read from the message bundle when this class is initialized.
   */
  public static final String GENERIC_WSDL = ScfMessages.WorkspaceServiceResoruce_generic_wsdl;

  @Override
  public Composite createComposite(Composite parent, IFilter filter)
  {
    // Returns null rather than an empty composite, as AlerServiceResource does.
    return null;
  }

  @Override
  public INavigationInfo persistNavigationInfo()
    throws ServiceResourceException
  {
    return _info;
  }

  private INavigationInfo _info;

  @Override
  public IUrlResourceInfo insertArtifactsInto(IContainer artifactFolder)
    throws ServiceResourceException
  {
    return null;
  }

  @Override
  public IStatus validate()
  {
    return null;
  }
}
