/*
 * Adds a navigate-to-service action to a Common Navigator context menu when the first selected
 * element is a workspace file that has an entry in its project's navigation map. init keeps the
 * viewer's selection provider. fillContextMenu reads it each time the menu opens and builds a
 * fresh action.
 */
package com.bea.al.scf.navigation;

import com.bea.al.scf.messages.ScfMessages;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class NavigateToServiceActionProvider
  extends CommonActionProvider
{
  private ISelectionProvider _selectionProvider;

  @Override
  public void init( ICommonActionExtensionSite aActionSite )
  {
    super.init( aActionSite );
    ICommonViewerSite viewSite = aActionSite.getViewSite();

    // Only workbench-hosted viewers expose a selection provider; on any other site the field stays
    // null and no action is ever offered.
    if( viewSite instanceof ICommonViewerWorkbenchSite )
    {
      ICommonViewerWorkbenchSite workbenchSite = (ICommonViewerWorkbenchSite) viewSite;
      _selectionProvider = workbenchSite.getSelectionProvider();
    }
  }

  @Override
  public void fillContextMenu( IMenuManager aManager )
  {
    
    super.fillContextMenu( aManager );
    
    if( _selectionProvider == null )
    {
      return;
    }

    
    if( ! ( _selectionProvider.getSelection() instanceof IStructuredSelection ) )
    {
      return;
    }

    IStructuredSelection selection =
      (IStructuredSelection) _selectionProvider.getSelection();

    // Only the first element counts, so a multi-selection that starts with a file can still get
    // the action for that file.
    Object selObj = selection.getFirstElement();

    if( ! ( selObj instanceof IFile ) )
    {
      return;
    }

    IFile file = (IFile) selObj;

    NavigateToServiceProviderAction navigateAction = null;

    if( file != null )
    {
      // This reads the project's navigation map from disk, and the action constructor then reads
      // it again.
      if( NavigateToServiceProviderAction.canNavigate( file.getProject(),
                                                       file.getProjectRelativePath() ) )
      {
        navigateAction =
          new NavigateToServiceProviderAction( file );

        navigateAction.setText( ScfMessages.NavigateToServiceActionProvider_navigate_to_service );

        navigateAction.setToolTipText( ScfMessages.NavigateToServiceActionProvider_navigate_to_service_tooltip );
      }
    }

    // JFace's appendToGroup needs the menu to already hold a group with this id and throws
    // IllegalArgumentException otherwise.
    if( navigateAction != null )
      aManager.appendToGroup( "group.openWith", navigateAction );
  }
}
