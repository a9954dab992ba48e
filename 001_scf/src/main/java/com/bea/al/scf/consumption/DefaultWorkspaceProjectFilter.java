/*
 * Includes every workspace project except the one passed to the constructor, matched with equals.
 */
package com.bea.al.scf.consumption;

import org.eclipse.core.resources.IProject;

public class DefaultWorkspaceProjectFilter implements IWorkspaceProjectFilter {
	
	public DefaultWorkspaceProjectFilter(IProject proj) {
		_project = proj;
	}
	
	/* (non-Javadoc)
	 * @see com.bea.al.scf.consumption.IWorkspaceProjectFilter#includeProject(org.eclipse.core.resources.IProject)
	 */
	public boolean includeProject(IProject project) {
		// If the constructor was given null, no project is excluded.
		if (project.equals(_project))
			return false;
		return true;
	}
	IProject _project;
}
