// Stand-in for the host IDE's service-bus core: finds the service-bus container of a project.
package com.bea.alsb.core.containers;

import org.eclipse.core.resources.IProject;

public interface IContainerService
{
  IContainer getContainer( IProject project );
}
