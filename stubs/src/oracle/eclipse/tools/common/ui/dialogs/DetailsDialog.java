// Stand-in for the maker's common UI library: a message dialog (its kind given as flags) whose
// details button shows or hides a details text below the message.
package oracle.eclipse.tools.common.ui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DetailsDialog extends MessageDialog
{
  private final String _details;
  private int _detailButton = -1;
  private Text _detailsText;

  public DetailsDialog( Shell parentShell, String title, Image titleImage, String message, String details, int flags,
                        String[] dialogButtonLabels, int defaultIndex )
  {
    super( parentShell, title, titleImage, message, flags, dialogButtonLabels, defaultIndex );
    _details = details;
  }

  /** Makes the button at this index toggle the details instead of closing the dialog. */
  public void setDetailButton( int index )
  {
    _detailButton = index;
  }

  @Override
  protected void buttonPressed( int buttonId )
  {
    if( buttonId != _detailButton )
    {
      super.buttonPressed( buttonId );
      return;
    }
    if( _detailsText != null )
    {
      _detailsText.dispose();
      _detailsText = null;
    }
    else
    {
      _detailsText = new Text( (Composite) getContents(), SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL );
      _detailsText.setText( _details == null ? "" : _details ); //$NON-NLS-1$
      GridData data = new GridData( GridData.FILL_BOTH );
      data.horizontalSpan = 2;
      _detailsText.setLayoutData( data );
    }
    getShell().setSize( getShell().computeSize( getShell().getSize().x, SWT.DEFAULT ) );
  }
}
