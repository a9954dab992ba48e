// Stand-in for the maker's common UI library: a file path text field with a Browse button that
// opens the file dialog.
package oracle.eclipse.tools.common.ui.widgets;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public class FileBrowserTextField extends Composite
{
  private final Text _text;
  private String[] _filterExtensions;

  public FileBrowserTextField( Composite parent, int style )
  {
    super( parent, style );
    GridLayout layout = new GridLayout( 2, false );
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    setLayout( layout );
    _text = new Text( this, SWT.SINGLE | SWT.BORDER );
    _text.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
    Button browse = new Button( this, SWT.PUSH );
    browse.setText( "Browse..." ); //$NON-NLS-1$
    browse.addSelectionListener( new SelectionAdapter()
    {
      @Override
      public void widgetSelected( SelectionEvent e )
      {
        FileDialog dialog = new FileDialog( getShell(), SWT.OPEN );
        if( _filterExtensions != null )
          dialog.setFilterExtensions( _filterExtensions );
        String path = dialog.open();
        if( path != null )
          _text.setText( path );
      }
    } );
  }

  public void setFilterExtensions( String[] extensions )
  {
    _filterExtensions = extensions;
  }

  /** The file named in the field, or null when the field is empty. */
  public File getFile()
  {
    String path = _text.getText().trim();
    return path.length() == 0 ? null : new File( path );
  }

  public void addModifyListener( ModifyListener listener )
  {
    _text.addModifyListener( listener );
  }
}
