package com.bea.al.scf.consumption;

import org.eclipse.core.resources.IProject;

/**
 * A filter of eligible projects in the workspace
 */
public interface IWorkspaceProjectFilter extends IFilter
{
  /**
   * Return true if the given project should be included.
   * 
   * @param project the project to be vetted
   * @return if the project should be included
   */
  public abstract boolean includeProject(IProject project);
}
