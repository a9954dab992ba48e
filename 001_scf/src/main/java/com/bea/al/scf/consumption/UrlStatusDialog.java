/*
 * Status dialog for workspace imports that, for PARTIAL results, lists import errors followed by
 * file update errors under the file-update label and shows the first of that combined list in the
 * details box; other codes fall back to the base dialog.
 */
package com.bea.al.scf.consumption;

import com.bea.al.scf.messages.ScfMessages;
import com.bea.alsb.core.repositories.IStatus;
import com.bea.alsb.core.repositories.IWorkspaceStatus;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class UrlStatusDialog extends StatusDialog<IWorkspaceStatus> {

  public UrlStatusDialog(Shell parentShell, String message,
    IWorkspaceStatus status) {
    super(parentShell, message, status);
  }

  protected void createStatusArea(Composite parent, IWorkspaceStatus status) {
    // Create error list viewer controls
    if (status.getCode() == IStatus.Code.PARTIAL) {
      // Copying into a new list keeps the status's own import list unchanged by addAll; import
      // errors come first, so index 0 is an update error only when there are no import errors.
      List errors = new ArrayList(status.getImportErrors());
      errors.addAll(status.getUpdateErrors());
      if (!errors.isEmpty()) {
        createErrorViewer(parent,
          ScfMessages.UrlDownloadUtil_error_dialog_file_update_errors,
          errors);
      }
    } else {
      super.createStatusArea(parent, status);
    }
  }

  protected void initDetails(IWorkspaceStatus status) {
    // Builds the same combined order as createStatusArea, so the details match the viewer's first
    // row; for example, no import errors and two update errors show the first update error's
    // message.
    if (status.getCode() == IStatus.Code.PARTIAL) {
      List errors = new ArrayList(status.getImportErrors());
      errors.addAll(status.getUpdateErrors());
      if (errors.size() > 0) {
        // Show the message of the first import or update error
        IStatus.IResourceError firstError = (IStatus.IResourceError) errors.get(0);
        setDetailsText(firstError.getMessage());
      }
    } else {
      super.initDetails(status);
    }
  }
}
