/*
 * Eclipse action delegate that enables its action only when exactly one accessible project is
 * selected, and remembers that project. Running the action builds a ServiceConsumptionAction from
 * the remembered project and the _location field and runs it. Eclipse calls selectionChanged
 * before run, so run sees the project from the latest selection.
 */
package com.bea.al.scf.uddi;

import com.bea.al.scf.consumption.ServiceConsumptionAction;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;

public class TestUddiServiceConsumption implements IActionDelegate
{
    private IProject _project;
    private IFolder _location;
    
    @Override
    public void run(IAction action)
    {
        new ServiceConsumptionAction(_project, _location).run();
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        boolean enabled = false;
        // Reset first so a project from an earlier selection does not linger when the new
        // selection does not qualify.
        _project = null;
        
        if (selection != null && (selection instanceof IStructuredSelection))
        {
            IStructuredSelection selected = (IStructuredSelection)selection;
            
            // A Java project is unwrapped to its underlying IProject; because _project is set
            // here, the plain IProject check below is skipped.
            if (selected.size() == 1 && (selected.getFirstElement() instanceof IJavaProject))
                _project = ((IJavaProject)selected.getFirstElement()).getProject();
            
            if (selected.size() == 1 && (selected.getFirstElement() instanceof IProject) && (_project == null))
                _project = (IProject)selected.getFirstElement();

            // Closed or missing projects are not accessible, so the action stays disabled for
            // them.
            if (_project != null)
                enabled = _project.isAccessible();
        }
        
        // Reached for every selection, so anything other than a single accessible project disables
        // the action.
        action.setEnabled(enabled);
    }    
}
