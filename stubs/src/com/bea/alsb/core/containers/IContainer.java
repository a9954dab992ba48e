// Stand-in for the host IDE's service-bus core: the service-bus view of a workspace project.
package com.bea.alsb.core.containers;

import org.eclipse.core.resources.IProject;

public interface IContainer
{
  IProject getProject();
}
