/*
 * A service resource that validates as OK, shows an empty composite and throws the static failure
 * when asked to insert artifacts, so tests choose the outcome before pressing OK.
 */
package com.bea.al.scf.tests;

import com.bea.al.scf.consumption.AbstractServiceResource;
import com.bea.al.scf.consumption.IFilter;
import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/** A service resource contributed by the tests whose insertion throws the exception they set. */
public class FailingServiceResource extends AbstractServiceResource
{
  /**
   * Read when insertion runs, not when the resource is created, so a test can change it between
   * two OK presses.
   */
  static ServiceResourceException failure;

  public Composite createComposite( Composite parent, IFilter filter )
  {
    return new Composite( parent, SWT.NONE );
  }

  public IStatus validate()
  {
    // A null status is what lets the dialog enable OK for this resource.
    return null;
  }

  public IUrlResourceInfo insertArtifactsInto( IContainer folder ) throws ServiceResourceException
  {
    throw failure;
  }

  public INavigationInfo persistNavigationInfo()
  {
    return null;
  }
}
