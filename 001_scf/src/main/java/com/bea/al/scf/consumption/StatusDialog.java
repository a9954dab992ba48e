/*
 * Shows an error message dialog for a repository status and, depending on the status code, adds a
 * resizable area below the message. For PARTIAL it lists resource errors in a single-selection
 * viewer whose selection feeds a shared details text box. For FAILED the box holds the failure's
 * stack trace, and for OK only the message is shown. createCustomArea sets the order:
 * createStatusArea first, then createDetailsArea and initDetails. Subclasses override the status
 * and init steps to change which errors are listed and which is shown first.
 */
package com.bea.al.scf.consumption;

import com.bea.al.scf.messages.ScfMessages;
import com.bea.alsb.core.repositories.IResourceInfo;
import com.bea.alsb.core.repositories.IStatus;
import com.bea.wli.config.Ref;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class StatusDialog<S extends IStatus> extends MessageDialog {

  /**
   * Status given to the constructor; createCustomArea reads it, so it is set before the dialog
   * builds its contents.
   */
  private S _status;

  /**
   * Details box shared by the viewer listener and initDetails; it is null until createDetailsArea
   * runs, which setDetailsText checks.
   */
  private Text _details;

  public StatusDialog(Shell parentShell, String message, S status) {
    // Title comes from the messages class, with no image, the ERROR kind and a single OK button
    // that is the default (index 0).
    super(parentShell, ScfMessages.UrlDownloadUtil_error_dialog_title, null,
      message, MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL },
      0);
    // Adds SWT.RESIZE to the style the superclass set, so the dialog can be resized and the
    // details area grows with it.
    setShellStyle(getShellStyle() | SWT.RESIZE);

    _status = status;
  }

  protected Control createCustomArea(final Composite parent) {
    final Composite area = new Composite(parent, SWT.NONE);
    area.setLayout(new GridLayout());
    area.setLayoutData(new GridData(GridData.FILL_BOTH));

    createStatusArea(area, _status);

    // The details box exists for PARTIAL (the selected error) and FAILED (the failure's stack
    // trace); for OK _details stays null and setDetailsText does nothing.
    if (_status.getCode() == IStatus.Code.PARTIAL || _status.getCode() == IStatus.Code.FAILED) {
      createDetailsArea(area);
      // Runs after createStatusArea, whose viewer selected the first error before this details box
      // existed, so the box is filled here.
      initDetails(_status);
    }

    return area;
  }

  protected void createDetailsArea(final Composite parent) {
    final Label label = new Label(parent, SWT.LEFT);
    label.setLayoutData(new GridData(GridData.BEGINNING));
    label.setText(ScfMessages.UrlDownloadUtil_error_dialog_details);

    final Text text = new Text(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    text.setFont(parent.getFont());
    final GridData gridData = new GridData(GridData.FILL_BOTH);
    // Starts five text lines high; FILL_BOTH lets it take extra space when the dialog grows.
    gridData.heightHint = text.getLineHeight() * 5;
    text.setLayoutData(gridData);

    _details = text;
  }

  /**
   * The base version lists only import errors, and only when the code is PARTIAL and at least one
   * exists; other codes add nothing here.
   */
  protected void createStatusArea(final Composite parent, final S status) {
    if (status.getCode() == IStatus.Code.PARTIAL) {
      // Create error list viewer controls
      final List<IStatus.IResourceError> importErrors = status.getImportErrors();
      if (!importErrors.isEmpty()) {
        createErrorViewer(parent,
          ScfMessages.UrlDownloadUtil_error_dialog_consumption_errors,
          importErrors);
      }
    }
  }

  protected void createErrorViewer(final Composite parent, final String label,
    final List<IStatus.IResourceError> errors) {
    // errors must be non-null; an empty list still yields the label and an empty viewer.
    assert errors != null;

    // The error list label
    final Label errorsLabel = new Label(parent, SWT.LEFT);
    errorsLabel.setLayoutData(new GridData(GridData.BEGINNING));
    errorsLabel.setText(label);

    // The error list viewer
    final ListViewer viewer = new ListViewer(parent, SWT.BORDER
      | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
    viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
    viewer.setLabelProvider(new ResourceErrorLabelProvider());
    viewer.setContentProvider(new ResourceErrorContentProvider());
    viewer.setInput(errors);
    // Each selection change replaces the details text with the selected error's message; an empty
    // selection gives a null element, which shows as empty text.
    viewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        final IStatus.IResourceError selected = (IStatus.IResourceError)((IStructuredSelection) event.getSelection()).getFirstElement();
        setDetailsText(selected == null ? null : selected.getMessage());
      }
    });
    // Selecting the first row marks the error whose message initDetails shows in the details box.
    if (errors.size() > 0) {
      viewer.getList().select(0);
    }
  }

  /**
   * Fills the details box once when the dialog is built: the stack trace for FAILED, or the first
   * import error's message for PARTIAL; a PARTIAL status with no import errors leaves it blank.
   */
  protected void initDetails(final S status) {
    if (status.getCode() == IStatus.Code.FAILED) {
      setDetailsText(getDetails(status.getFailure()));
    } else if (status.getCode() == IStatus.Code.PARTIAL && !status.getImportErrors().isEmpty()) {
      // The message of the error the viewer selected first.
      setDetailsText(status.getImportErrors().get(0).getMessage());
    }
  }

  /**
   * Single place that writes the details box; null text becomes an empty string, and calls made
   * before the box exists are dropped.
   */
  protected void setDetailsText(final String text) {
    if (_details != null) {
      _details.setText(text == null ? "" : text); //$NON-NLS-1$
    }
  }

  /**
   * Renders the throwable's stack trace, including the cause chain that printStackTrace writes,
   * into a string; null gives an empty string.
   */
  protected String getDetails(final Throwable t) {
    if (t == null) {
      return ""; //$NON-NLS-1$
    }

    final StringWriter writer = new StringWriter();
    final PrintWriter printer = new PrintWriter(writer);
    t.printStackTrace(printer);
    printer.flush();
    // Flushed before the writer is read so all printed text is in its buffer.
    printer.close();

    return writer.toString();
  }

  /**
   * Takes a List as viewer input and copies it to an array whenever the input changes; getElements
   * ignores its argument and returns that cached array.
   */
  protected static class ResourceErrorContentProvider implements
    IStructuredContentProvider {
    private Object[] _errors;

    public ResourceErrorContentProvider() {
      super();
    }

    public void inputChanged(final Viewer viewer, final Object oldInput,
      final Object newInput) {
      // Null input gives an empty array, so getElements does not return null once an input has
      // been set; input that is not a List fails the cast.
      _errors = newInput == null ? new Object[0] : ((List) newInput).toArray();
    }

    public Object[] getElements(final Object inputElement) {
      return _errors;
    }

    public void dispose() {
    }
  }

  /**
   * Labels each resource error by the Ref of its resource through a RefLabelProvider; errors
   * without resource info, and elements of other types, get null text and no image.
   */
  protected static class ResourceErrorLabelProvider extends LabelProvider {

    private RefLabelProvider _delegate = new RefLabelProvider(null);

    /**
     * The delegate is created and owned here, so it is disposed together with this provider.
     */
    public void dispose() {
      _delegate.dispose();
      super.dispose();
    }

    public Image getImage(final Object element) {
      Image result = null;
      if (element instanceof IStatus.IResourceError) {
        final IResourceInfo info = ((IStatus.IResourceError) element).getResource();
        if (info != null) {
          final Ref ref = info.getRef();
          result = _delegate.getImage(ref);
        }
      }
      return result;
    }

    public String getText(final Object element) {
      String result = null;
      if (element instanceof IStatus.IResourceError) {
        final IResourceInfo info = ((IStatus.IResourceError) element).getResource();
        if (info != null) {
          final Ref ref = info.getRef();
          result = _delegate.getText(ref);
        }
      }
      return result;
    }
  }
}
