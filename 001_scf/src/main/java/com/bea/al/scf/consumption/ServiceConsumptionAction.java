package com.bea.al.scf.consumption;

import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.al.scf.resources.WorkspaceServiceResource;
import com.bea.al.scf.ui.dialog.FullDetailsDialog;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;

import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;

/**
 * Service consumption facility
 */
public class ServiceConsumptionAction extends Action {

  /**
   * Ids of the built-in service resources, used with setInitialResource to preselect a chooser.
   */
  public static final String FILE_SYSTEM_RESOURCE_ID = "com.bea.al.scf.resources.FileSystemServiceResource"; //$NON-NLS-1$
  public static final String URI_SERVICE_RESOURCE_ID = "com.bea.al.scf.resources.UriServiceResource"; //$NON-NLS-1$
  public static final String WORKSPACE_RESOURCE_ID = "com.bea.al.scf.resources.WorkspaceServiceResource"; //$NON-NLS-1$
  public static final String GENERIC_WSDL_NAME = WorkspaceServiceResource.GENERIC_WSDL;
  public static final String ALER_RESOURCE_ID = "com.bea.al.scf.resources.AlerServiceResource"; //$NON-NLS-1$
  public static final String UDDI_RESOURCE_ID = "com.bea.al.scf.uddi.resources.UddiServiceResource"; //$NON-NLS-1$

  /**
   * Key in the filter map under which an IArtifactFolderFilter is expected.
   */
  public static final String ARTIFACT_FOLDER_FILTER_ID = "com.bea.al.scf.serviceConsumption.artifactFolder"; //$NON-NLS-1$
  
  private IProject _project;
  private IFolder _location;
  private Map<String,IFilter> _filterMap;
  private IUrlResourceInfo _downloadedResourceInfo;
  private INavigationInfo _navigationInfo;
  private boolean _dialogOk;
  private boolean _showStatusDialog;
  private String _initResourceId;
  private Object _initResourceObj;
  
  /**
   * Creates an action which allows a service to be consumed
   * into the root of the given <i>project</i>.
   * @param project the project within which the service will be consumed
   */
  public ServiceConsumptionAction(IProject project) {
    this(project,null);
  }
  
  public ServiceConsumptionAction(IProject project, IFolder location) {
    this(project, location, null);
  }

  /**
   * Creates an action which allows a service to be consumed
   * into a consumer specified location.
   * @param project the project within which the service will be consumed
   * @param location the folder within which the service will be consumed, if null then the root of the <i>project</i> will be used
   * @param filterMap values which should be propagated down to service resource implementations to allow them to apply filters
   */
  public ServiceConsumptionAction(IProject project, IFolder location, Map<String,IFilter> filterMap) {
    if(project == null) throw new IllegalArgumentException("The consuming project cannot be null"); //$NON-NLS-1$
    _project = project;
    _location = location;
    _filterMap = filterMap;
    _showStatusDialog = true;
  }
  
  /**
   * The no-argument form leaves the project null and status dialog display false, unlike the other
   * constructors, which require a project and show the dialog.
   */
  public ServiceConsumptionAction() {
  }
  
  public void setInitialResource(String serviceResourceId) {
      setInitialResource(serviceResourceId, null);
  }
  
  public void setInitialResource(String serviceResourceId, Object selectedObject) {
      _initResourceId = serviceResourceId;
      _initResourceObj = selectedObject;
  }
  
  /**
   * Executes this action by opening the service consumption
   * dialog.
   */
  public void run() 
  {
    ServiceConsumptionDialog dialog = new ServiceConsumptionDialog(_project, _location); 
   
    // The dialog is created first so its controls exist before filters and the initial resource
    // are applied.
    dialog.create();
    dialog.setFilterMap(_filterMap);
    dialog.setInitialResource(_initResourceId, _initResourceObj);
    
    // Results are read only on OK; a cancelled run leaves earlier values unchanged, so a second
    // run after a successful one still reports the old results.
    if(dialog.open()==Window.OK) {
      _dialogOk = true;
      _downloadedResourceInfo = dialog.getDownloadedResourceInfo();
      _navigationInfo = dialog.getNavigationInfo();
      if(isShowStatusDialog()) {
        ConsumptionReport report = dialog.getConsumptionReport();
        FullDetailsDialog details = new FullDetailsDialog(report.getDetailsTitle(), report.getDetailsMessage(),
          report.hasErrors() ? MessageDialog.ERROR : MessageDialog.INFORMATION);
        details.setDetailsReport(report.getDetailsReport());
        details.setFullDetailsReport(report.getFullDetailsReport());
        details.open();
      }
    }
  }

  /**
   * If true, shows the status dialog.
   * 
   * Defaults to true.
   * 
   * @return whether the status dialog is shown
   */
  public boolean isShowStatusDialog() {
    return _showStatusDialog;
  }

  /**
   * Set if true, shows the status dialog.
   * 
   * @param showStatusDialog whether the status dialog is shown
   */
  public void setShowStatusDialog(boolean showStatusDialog) {
    _showStatusDialog = showStatusDialog;
  }
  

  /** 
   * Has the service consumption been cancelled.
   * @return has the service consumption been cancelled.
   */
  public boolean isCancelled() {
    // True until a run ends with OK, including before run is ever called.
    return !_dialogOk;
  }  
  
  /**
   * @return handle to the consumed service
   * @see com.bea.al.scf.consumption.ConsumptionReport
   */
  public IUrlResourceInfo getDownloadedResourceInfo()
  {
    // Null unless a run ended with OK.
    return _downloadedResourceInfo;
  }
  
  public INavigationInfo getNavigationInfo()
  {
    return _navigationInfo;
  }
}
