/*
 * Workbench action that, when exactly one accessible project is selected, opens the service
 * consumption flow for that project. selectionChanged stores the selected project in a field and
 * enables the action. run later reads that field to build a workspace filter and a folder
 * validator that rejects folders from other projects. It then runs ServiceConsumptionAction
 * starting at the workspace resource with the generic WSDL name, and prints the results to
 * standard output unless the user cancelled.
 */
package com.bea.al.scf.consumption;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.dialogs.ISelectionValidator;

public class TestServiceConsumption implements IActionDelegate {

  IProject _project;
  IFolder _location;

  // TODO setup the location IFolder etc. and test the Service Consumption
  // Action
  public void run(IAction action) {
    final IServiceResource serviceResource = ServiceResourcesManager.getServiceResource(ServiceConsumptionAction.UDDI_RESOURCE_ID);
    // With assertions enabled, stops here when no service resource is registered under the UDDI
    // id.
    assert serviceResource != null;

    final ISelectionValidator selectionValidator = new MySelectionValidator();
    IArtifactFolderFilter folderFilter = new IArtifactFolderFilter() {
      @Override
      public ISelectionValidator getFolderSelectionValidator() {
        return selectionValidator;
      }
    };

    // Raw map keyed by ServiceConsumptionAction ids: the workspace entry limits browsing to
    // _project, and the folder entry supplies the folder validator.
    Map filters = new HashMap();
    filters.put(ServiceConsumptionAction.WORKSPACE_RESOURCE_ID,
      new DefaultWorkspaceProjectFilter(_project));
    filters.put(ServiceConsumptionAction.ARTIFACT_FOLDER_FILTER_ID, folderFilter);

    ServiceConsumptionAction consumptionAction = new ServiceConsumptionAction(_project, _location, filters);
    consumptionAction.setInitialResource(ServiceConsumptionAction.WORKSPACE_RESOURCE_ID,
      ServiceConsumptionAction.GENERIC_WSDL_NAME);
    consumptionAction.run();

    // Only a completed run has results to print.
    if (!consumptionAction.isCancelled()) {
      System.out.println(consumptionAction.getDownloadedResourceInfo());
      System.out.println(consumptionAction.getNavigationInfo());
    }

  }

  /**
   * Recomputes _project on every selection: it is cleared first, then set from a single
   * IJavaProject or, failing that, a single IProject. Example: two selected projects give size 2,
   * so _project stays null and the action is disabled; a closed project is found, but isAccessible
   * is false, so the action is disabled too.
   */
  public void selectionChanged(IAction action, ISelection selection) {
    boolean enabled = false;
    _project = null;
    if (selection != null && selection instanceof IStructuredSelection) {
      final IStructuredSelection structuredSelection = (IStructuredSelection) selection;
      if (structuredSelection.size() == 1
        && structuredSelection.getFirstElement() instanceof IJavaProject)
        _project = ((IJavaProject) structuredSelection.getFirstElement()).getProject();
      if (structuredSelection.size() == 1
        && structuredSelection.getFirstElement() instanceof IProject
        && _project == null) {
        _project = (IProject) structuredSelection.getFirstElement();
      }
      if (_project != null)
        enabled = _project.isAccessible();
    }
    action.setEnabled(enabled);
  }

  private class MySelectionValidator implements ISelectionValidator {

    /**
     * Returns null for a valid choice and a message otherwise; a path with no workspace member is
     * accepted, and only a container in a project other than _project is rejected.
     */
    public String isValid(Object selection) {
      final IPath p = (IPath) selection;
      final IContainer c = (IContainer) ResourcesPlugin.getWorkspace().getRoot().findMember(
        p);
      if (c != null && !_project.equals(c.getProject()))
        return "Select a folder within the project " + _project.getName();
      return null;
    }
  }

}
