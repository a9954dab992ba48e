/*
 * A JFace action that opens the service provider's editor for one project file, found in
 * NavigationInfoMap by its project-relative path string.
 */
package com.bea.al.scf.navigation;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.Action;

public class NavigateToServiceProviderAction
  extends Action
{
  
  public NavigateToServiceProviderAction(IFile aFile)
  {
    this(aFile.getProject(), aFile.getProjectRelativePath());
  }

  public NavigateToServiceProviderAction(IProject aProject, IPath aPath)
  {
    assert aProject != null;
    
    _artifactProject = aProject;
    _artifactPath    = aPath;
    
    // Keys are IPath.toString values, so a file at wsdl/Foo.wsdl in the project is looked up as
    // "wsdl/Foo.wsdl".
    _info = NavigationInfoMap.getNavigationInfo( _artifactProject,
                                                 _artifactPath.toString() );
    
  }

  public boolean canNavigate()
  {
    if (_info != null)
      return true;
    
    return false;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.Action#run()
   */
  @Override
  public void run()
  {
    // The entry is read again rather than taken from _info, so run uses the map as it is stored
    // when the action fires.
    INavigationInfo info = 
      NavigationInfoMap.getNavigationInfo(_artifactProject, _artifactPath.toString());
    assert (info != null);
    
    IServiceProviderToolLauncher launcher = info.getServiceProviderToolLauncher();
    try
    {
      launcher.launchEditor(info);
    }
    catch (NavigationException e)
    {
      // Launch failures are shown to the user rather than thrown out of run.
      DialogService.showErrorDialog(e);
    }
  }
  
  /**
   * The static form, used before an action exists; it returns true exactly when the map holds an
   * entry for the path.
   */
  static public boolean canNavigate( IProject aProject, IPath aProjectRelativePath )
  {
    INavigationInfo info =
      NavigationInfoMap.getNavigationInfo( aProject, aProjectRelativePath.toString() );

    if (info != null)
      return true;

    return false;
  }
 
  private IProject _artifactProject;
  private IPath    _artifactPath;
  private INavigationInfo _info;
}
