/*
 * Lets the user pick a workspace folder and one of the registered service resources, then has that
 * resource insert its artifacts into the folder. The constructor loads the resources and sorts
 * them by name, and that order is also the order of the combo items, so a combo index is used
 * directly as an index into the list. Each resource builds its detail composite the first time it
 * is chosen, and the composite is cached by name in a stack pane. validate runs on every folder
 * edit, combo change or resource callback. okPressed runs the insertion on the UI thread and
 * records the outcome in a ConsumptionReport and in two result fields that callers read afterwards
 * through getters.
 */
package com.bea.al.scf.consumption;

import com.bea.al.scf.AlscfPlugin;
import com.bea.al.scf.messages.ScfMessages;
import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.alsb.core.AlsbCore;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.StringUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionValidator;
import org.eclipse.ui.progress.IProgressService;

/** 
 * Dialog for downloading selected WSDL to the root of the current
 * project.
 */
public class ServiceConsumptionDialog
	extends com.bea.al.scf.ui.dialog.StatusDialog implements IServiceResourceParent
{	
	/**
	 * Project whose path fills the folder field when no location is given; may be null.
	 */
	private IProject _project;
	/**
	 * Fixed target folder; when non-null the folder field shows it and can be neither edited nor
	 * browsed.
	 */
	private IFolder _location;	
	/**
	 * Sorted by name in the constructor; combo indexes index this list, so its order must match
	 * the combo items.
	 */
	private List<IServiceResource> _serviceResources;
	
	private Text _containerNameField;
	private Button _containerBrowseButton;
	private Button _overwriteButton;
    private CCombo _wsdlSourceCombo;
    
    /**
     * Shows only the composite of the selected resource; resourceComboSelected switches its
     * topControl.
     */
    final StackLayout _stackLayout = new StackLayout();
    private Composite _stackLayoutPane;    
    /**
     * Detail composites keyed by resource name, filled lazily so each resource builds its UI once.
     */
    private HashMap<String,Composite> _resourcesMap;
    
    /**
     * Keyed by service resource id, plus one entry under the artifact-folder filter id; while
     * null, every filter lookup and the folder validator give null.
     */
    private Map<String,IFilter> _filterMap;
    
	/**
	 * Written by okPressed's runnable; null before OK, or when insertArtifactsInto returned null.
	 */
	private IUrlResourceInfo _downloadedResourceInfo;
	private INavigationInfo _navigationInfo;
	/**
	 * Rebuilt on every OK press, so it describes the last attempt.
	 */
	private ConsumptionReport _consumptionReport;

	/** 
	 * Creates dialog for downloading selected WSDL
	 * @param project
	 */
	public ServiceConsumptionDialog(IProject project) {
	  // Without a location the folder field starts at the project path and stays editable.
	  this(project, null);
	}
	
	/** 
	 * Creates dialog for downloading selected WSDL to location
	 * @param project
	 * @param location
	 */
	public ServiceConsumptionDialog(IProject project, IFolder location) {
		super(ScfMessages.ServiceConsumptionDialog_title);
		_project = project;
		_location = location;
		_serviceResources = ServiceResourcesManager.getServiceResources();
		
		// Sorting here, before the combo is filled, keeps combo indexes and list indexes aligned;
		// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
		Collections.sort(_serviceResources, new Comparator<IServiceResource>() {
      public int compare(IServiceResource sr1, IServiceResource sr2) {
        assert sr1 != null;
        assert sr2 != null;
        return sr1.getName().compareTo( sr2.getName() );
      }			
		});
		
		_resourcesMap = new HashMap<String,Composite>();	
	}
	
	/**
	 * Specifies IFilter we can use for filtering source objects that can be selected as consumption
	 * source. There may be multiple (standard or custom contributed ones.
	 * 
	 * @param iFilterMap is a Map with keys being service resource Ids and values being IFilter objects
	 */
	public void setFilterMap(Map<String,IFilter> iFilterMap)
	{
	  _filterMap = iFilterMap;
	}
	
	/**
	 * Returns the filterMap 
	 */
	public Map<String,IFilter> getFilterMap()
	{
	  return _filterMap;
	}
	
	
	/**
	 * Returns an IFilter object that corresponds to a specific ServiceResource
	 * @param sr
	 */
	private IFilter getFilter( IServiceResource sr )
	{
	  // Null when no map was set or the resource id has no entry; createComposite then receives
	  // null.
	  if ( _filterMap!= null )
	  {
	    return _filterMap.get( sr.getId() );
	  }
	  return null;
	}
	
	private ISelectionValidator getFolderSelectionValidator() 
	{
	  if ( _filterMap != null )
	  {
	    // The validator comes only from an IArtifactFolderFilter stored under the artifact-folder
	    // id; any other value there yields null.
	    IFilter iFilter = _filterMap.get(ServiceConsumptionAction.ARTIFACT_FOLDER_FILTER_ID);
	    if ( iFilter instanceof IArtifactFolderFilter )
	    {
	      return ((IArtifactFolderFilter)iFilter).getFolderSelectionValidator();
	    }
	  }
	  return null;
	}
	
	/**
	 * Has effect only after createDialogArea has built the combo; before that, or when no resource
	 * has this id, it does nothing. The first resource with a matching id is selected and its
	 * composite is built; the initial object is then passed on if the resource is an
	 * AbstractServiceResource.
	 */
	public void setInitialResource( String serviceResourceId, Object initialObject )
	{
	  if ( _wsdlSourceCombo != null )
	  {
	    for ( int i = 0; i < _serviceResources.size(); i++)
	    {
	      if ( _serviceResources.get(i).getId().equals(serviceResourceId) )
	      {
	        _wsdlSourceCombo.select( i );
	        // Called directly because selecting a combo item from code does not fire SWT selection
	        // listeners.
	        resourceComboSelected( i );
	        if ( initialObject != null )
	        {
	          // The initial object is set after resourceComboSelected has already created this
	          // resource's composite.
	          IServiceResource sr = _serviceResources.get(i);
	          if ( sr instanceof AbstractServiceResource )
	          {
	            ((AbstractServiceResource)sr).setInitialObject( initialObject );
	          }
	        }
	        return;
	      }
	    }
	  }
	}
	
	@Override
    protected Control createDialogArea( Composite parent ) 
	{
		// set the context sensitive F1 help					
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.bea.alsb.scf.scf_dialog_context");
		
	    Composite area = new Composite(parent, SWT.NONE);
		// Three columns: label, text field and browse button on the first row; wider controls span
		// columns to fill a row.
		GridLayout gl = new GridLayout(3, false);
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		area.setLayout(gl);
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.minimumWidth = 250;
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessVerticalSpace = true;
		gd.verticalAlignment = SWT.FILL;
		area.setLayoutData(gd);
		
		// Order matters: each builder adds cells to the same grid row by row, and the stack pane
		// from the third must exist before any combo selection reaches resourceComboSelected.
		createDestinationGroup(area);
		createResourceChooser(area);
		createResourceChooserDetails(area);
		return area;
	}

  private void createDestinationGroup(Composite parent) 
  {
		// artifact folder label
		Label targetLabel = new Label(parent, SWT.NONE);
		targetLabel.setText(ScfMessages.ServiceConsumptionDialog_artifact_folder+":");
		targetLabel.setFont(parent.getFont());
		
		// artifact folder text field
		_containerNameField = new Text(parent, SWT.SINGLE | SWT.BORDER);
		// A fixed location takes priority over the project; if both are null the field stays
		// empty, which validate reports as an error.
		if (_location != null) {
		  _containerNameField.setText(_location.getFullPath().makeRelative().toString());
		}
		else if (_project != null) {
		  _containerNameField.setText(_project.getFullPath().makeRelative().toString());
		}
		// The listener is added after the initial text is set, so validate does not run while the
		// combo it reads is still unbuilt.
		_containerNameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				validate();	
			}
		});
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 250;
		_containerNameField.setLayoutData(gd);
		_containerNameField.setFont(parent.getFont());
		
		// artifact folder browse button
		_containerBrowseButton = new Button(parent, SWT.PUSH);
		_containerBrowseButton.setText(ScfMessages.ServiceConsumptionDialog_browse);
		_containerBrowseButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		_containerBrowseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Opens the folder picker at the folder currently typed, if it exists; a null
				// result leaves the field unchanged.
				IPath containerPath = queryForContainer(
						getSpecifiedContainer(),
						ScfMessages.ServiceConsumptionDialog_artifact_folder_description,
						ScfMessages.ServiceConsumptionDialog_artifact_folder);
				if (containerPath != null)
				  _containerNameField.setText(containerPath.makeRelative().toString());
			}
		});
		_containerBrowseButton.setFont(parent.getFont());
		setButtonLayoutData(_containerBrowseButton);
			
		// overwrite checkbox
		_overwriteButton = new Button(parent, SWT.CHECK);
		_overwriteButton.setText(ScfMessages.ServiceConsumptionDialog_overwrite);
		_overwriteButton.setSelection(true);
		gd = new GridData();
		gd.horizontalIndent = 20;
		// Spanning all three columns puts the checkbox on its own row.
		gd.horizontalSpan = 3;
		_overwriteButton.setLayoutData(gd);
		
		// With a fixed location the user can neither type nor browse to another folder.
		if (_location != null) {
		  _containerNameField.setEditable(false);
		  _containerBrowseButton.setEnabled(false);
		}
	}
	
	private void createResourceChooser(Composite parent)
	{
      // resource label
      Label label = new Label(parent, SWT.NONE);
      label.setText(ScfMessages.ServiceConsumptionDialog_service_resource);
      
      // resource chooser combo
      _wsdlSourceCombo = new CCombo(parent, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE );
	  // Items are added in list order, so item i names _serviceResources.get(i).
	  for ( IServiceResource sr : _serviceResources ) 
      {
	    _wsdlSourceCombo.add(sr.getName());

	  }
	  _wsdlSourceCombo.setBackground(ColorConstants.white);
      GridData gd = new GridData();
      gd.grabExcessHorizontalSpace = true;
      gd.horizontalAlignment = SWT.FILL;
      // Fills the two columns after the label.
      gd.horizontalSpan = 2;
      _wsdlSourceCombo.setLayoutData(gd);         
      _wsdlSourceCombo.addSelectionListener(
              new SelectionListener() {                   
                // Default selection is ignored; only widgetSelected swaps the details.
                public void widgetDefaultSelected(SelectionEvent event)
                {
                }
            
                public void widgetSelected(SelectionEvent event) 
                {
                  int index = _wsdlSourceCombo.getSelectionIndex();
                  resourceComboSelected( index );
                }                  
              } );      
	}	
	
	/**
	 * The first time a resource is chosen, it gets this dialog as parent, builds its composite in
	 * the stack pane with its filter, and the composite is cached by name. Choosing the same item
	 * again only switches topControl.
	 */
	private void resourceComboSelected( int index )
	{
        String resourceName = _wsdlSourceCombo.getItem( index );
        boolean addedResource = false;
        if ( !_resourcesMap.containsKey(resourceName ))
        {
          IServiceResource sr = _serviceResources.get(index);
          assert( resourceName.equals(sr.getName()) );

          // The dialog is handed over as IServiceResourceParent; setWsdlContextSelected and the
          // two dialog methods at the end are the callbacks it offers.
          sr.setServiceChooserParent(this);
          Composite composite = sr.createComposite( _stackLayoutPane, getFilter( sr ) );
          _resourcesMap.put( sr.getName(), composite );
          addedResource = true;
        }
        _stackLayout.topControl = _resourcesMap.get( resourceName );
        // layout() is needed for the new topControl to become visible.
        _stackLayoutPane.layout();
        if ( addedResource )
        {
          // Packing happens only when a new composite was added, so the shell grows to fit it;
          // switching back to a cached one keeps the current size.
          getShell().pack();
        }
        
        // Re-validates because the final check depends on the selected resource.
        validate();		
	}
	
	private void createResourceChooserDetails(Composite composite) 
    {	
	    _stackLayoutPane = new Composite( composite, SWT.NONE );
	    GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessVerticalSpace = true;
        gd.verticalAlignment = SWT.FILL;
	    gd.horizontalSpan = 3;
	    gd.verticalIndent = 10;
        _stackLayoutPane.setLayoutData(gd);        
        // The pane shows nothing until a resource is selected.
        _stackLayoutPane.setLayout( _stackLayout );
    }

	/**
	 * Returns the existing project, folder or root the field names, or null if the path is
	 * invalid, missing or names a file; the picker opens at this selection.
	 */
	private IContainer getSpecifiedContainer() 
	{
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IPath path = getContainerFullPath();
		if (path != null && workspace.getRoot().exists(path)) {
		  IResource container = workspace.getRoot().findMember(path);
		  return (container.getType() == IResource.FILE) ? null : (IContainer) container;
		}
		return null;
	}

	private IPath queryForContainer(IContainer initialSelection, String message, String title) 
	{
		ContainerSelectionDialog dialog = 
			new ContainerSelectionDialog(getShell(), initialSelection, false, message);
		if (title != null)
			dialog.setTitle(title);
		// Closed projects are hidden; the optional folder validator can also reject choices inside
		// the picker.
		dialog.showClosedProjects(false);
		
		
		ISelectionValidator folderValidator = getFolderSelectionValidator();
		if ( folderValidator != null )
	          dialog.setValidator(folderValidator);
				
		dialog.open();
		Object[] result = dialog.getResult();
		// Null on cancel, or unless exactly one entry was chosen.
		if (result == null || result.length != 1)
			return null;
		return ((IPath) result[0]);
	}
	
	/**
	 * Accepts the workspace root itself, and otherwise any syntactically valid folder or project
	 * path; unlike validate, it does not check that the path exists.
	 */
	private IPath getContainerFullPath() 
	{
	  IWorkspace workspace = ResourcesPlugin.getWorkspace();
	  IPath providerPath = getDownloadFolderAbsolutePath();
	  if (providerPath.equals(workspace.getRoot().getFullPath())) {
	    return providerPath;
	  }
      if (workspace.validatePath(providerPath.toString(), IResource.FOLDER | IResource.PROJECT | IResource.ROOT).isOK())
        return providerPath;
	  // Returns null for an invalid path; callers must handle that.
	  return null;
	}
	
	/** 
	 * Returns absolute path of download folder.
	 * 
	 * @return folder, or empty path if text field empty
	 */
	private IPath getDownloadFolderAbsolutePath() 
    {
      // E.g. "proj/wsdl" becomes "/proj/wsdl", a full path that the workspace root can resolve.
      String downloadFolderString = _containerNameField.getText();
      if (StringUtil.isEmpty(downloadFolderString)) {
        return new Path("");            
      }
      return new Path(downloadFolderString).makeAbsolute();
    }
	
	/**
	 * Checks run in order and the first failure becomes the status, so only one message shows at a
	 * time; the last step hands over to the selected resource's own validate.
	 */
	@Override
    protected void validate() 
	{
	  String downloadFolder = _containerNameField.getText();
	  if (StringUtil.isEmpty(downloadFolder)) {
        setStatus(new Status(IStatus.ERROR, AlscfPlugin.PLUGIN_ID,
                IStatus.ERROR, ScfMessages.ServiceConsumptionDialog_folder_empty,
                null));
        return;
	  }
	  
      IWorkspace workspace = ResourcesPlugin.getWorkspace();
      IPath providerPath = getDownloadFolderAbsolutePath();
      // Unlike getContainerFullPath, the root is rejected here: only a project or folder path
      // passes, so "/" fails.
      IStatus ok = workspace.validatePath(providerPath.toString(), IResource.PROJECT | IResource.FOLDER);
      if (!ok.isOK()) {
        setStatus(ok);
        return;
      }
      
      // A path naming a file is no folder either, so it cannot reach okPressed.
      if ( !(workspace.getRoot().findMember(providerPath) instanceof IContainer) ) {
        // Also reached for a missing path, since findMember then returns null.
        setStatus(new Status(IStatus.ERROR, AlscfPlugin.PLUGIN_ID, 
            IStatus.ERROR, ScfMessages.ServiceConsumptionDialog_invalid_folder, null));
        return;
      }
      
      
      if (null != getFolderSelectionValidator())
      {
        // The validator gets the text as typed, which is relative, not the absolute path checked
        // above.
        String message = getFolderSelectionValidator().isValid(new Path(downloadFolder));
        if (message!=null) 
        {
          setStatus(new Status(IStatus.ERROR, AlscfPlugin.PLUGIN_ID,
              IStatus.ERROR, message, null));
          return;
        }          
      }          
      

      int index = _wsdlSourceCombo.getSelectionIndex();
      // -1 means no resource is chosen yet, which is the state after opening unless
      // setInitialResource picked one.
      if ( index == -1 )
      {
        setStatus(new Status(IStatus.ERROR, AlscfPlugin.PLUGIN_ID,
                IStatus.ERROR, ScfMessages.ServiceConsumptionDialog_service_resource_empty,
                null));
        return;
      }            
      
      IServiceResource sr = _serviceResources.get( index );
      // The resource's status is passed on as is, including an OK status.
      setStatus( sr.validate() );       
	}

    @Override
    protected void okPressed() 
    {
      // Assumes validate has passed: the index and the container are not checked again here.
      int index = _wsdlSourceCombo.getSelectionIndex();
      final IServiceResource sr = _serviceResources.get( index );
      final IPath containerPath = getContainerFullPath();
      final IContainer container = (IContainer) ResourcesPlugin.getWorkspace().getRoot().findMember(containerPath);
      _consumptionReport = new ConsumptionReport( sr, container );
      
      IProgressService service = PlatformUI.getWorkbench().getProgressService();
      // A local class, so run can use the final sr and container and write the dialog's result
      // fields.
      final class DownloadRunnable implements IRunnableWithProgress 
      {
        public void run( IProgressMonitor monitor ) throws InvocationTargetException, InterruptedException
        {
          // UNKNOWN gives an indeterminate progress bar.
          monitor.beginTask( ScfMessages.ServiceConsumptionDialog_inserting_artifacts, IProgressMonitor.UNKNOWN );
          try
          {
            _downloadedResourceInfo = sr.insertArtifactsInto( container );
            // Navigation info is saved even when insertArtifactsInto returned null.
            _navigationInfo = sr.persistNavigationInfo();
            if ( _downloadedResourceInfo != null )
            {
              // The inserted artifact is resolved from its ref to a workspace resource and
              // recorded by its file-system location.
              IResource file = AlsbCore.getResourceMetadataService().getResource( _downloadedResourceInfo.getRef(), null );
              _consumptionReport.setConsumpedArtifact( file.getLocation().toFile() );
            }
          }
          catch ( ServiceResourceException e )
          {
            // Resource errors, warnings included, are wrapped because run may throw only
            // InvocationTargetException and InterruptedException.
            throw new InvocationTargetException( e );
          }
          finally
          {
            monitor.done();
          }          
        }
      }
      try
      {
        // fork=false runs the runnable in the calling UI thread; cancelable=false offers no
        // cancel.
        service.run(false, false, new DownloadRunnable() );        
      }
      catch ( InvocationTargetException e )
      {
        Throwable targetException = e.getTargetException();
        // Every failure is recorded in the report before any dialog appears.
        _consumptionReport.setThrown( targetException );
        if ( targetException instanceof ServiceResourceWarningException)
        {
          // A warning returns before super.okPressed, so this dialog stays open and the user can
          // adjust and press OK again.
          DialogService.showWarningDialog( ScfMessages.ServiceConsumptionDialog_warning, targetException.getMessage() );
          return;
        }        
        else
        {
          // Other errors are shown and then fall through to super.okPressed, as a success does.
          DialogService.showErrorDialog(targetException);
        }
      }
      catch ( InterruptedException e )
      {
        // do nothing here
      }
      
      
      super.okPressed();
    }
    
    
    /**
     * Null before OK, or when insertArtifactsInto returned null.
     */
    public IUrlResourceInfo getDownloadedResourceInfo()
    {
      return _downloadedResourceInfo;
    }
    
    /**
     * Set only after insertArtifactsInto returned without throwing; otherwise still null.
     */
    public INavigationInfo getNavigationInfo()
    {
      return _navigationInfo;
    }

    /**
     * Outcome of the last OK: the chosen resource, the artifact folder, the consumed artifact and
     * any exception.
     */
    public ConsumptionReport getConsumptionReport()
    {
      return _consumptionReport;
    }


    /**
     * The flag is ignored; any change the resource reports simply re-runs validate.
     */
    @Override
    public void setWsdlContextSelected( boolean wsdlContextSelected )
    {
      // just call validate here
      validate();
    }


    /**
     * Both message dialogs open on this dialog's shell, with the exception's message as text.
     */
    @Override
    public void showErrorDialog( Exception e )
    {
      MessageDialog.openError( getShell(), ScfMessages.ServiceConsumptionDialog_error, e.getMessage() );
    }


    @Override
    public void showWarningDialog( Exception e )
    {
      MessageDialog.openWarning( getShell(), ScfMessages.ServiceConsumptionDialog_warning, e.getMessage() );
    }
}
