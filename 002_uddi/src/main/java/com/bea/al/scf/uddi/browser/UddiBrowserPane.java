/*
 * Builds an SWT panel for picking or adding a UDDI registry connection, narrowing a query by
 * business entity and search terms, and showing the matching services in a four-column tree that
 * sorts when a header is clicked. createComposite must run first: it captures the shell, then
 * builds the connection row, the query row and the results viewer in that order. The active
 * connection, the registry list and the values of the last failed attempt are shared by all the
 * listeners, and setConnectionConfig turns the query controls on only while a connection is
 * active. Connecting and querying both run through a ProgressMonitorDialog; failures are shown
 * with the message of the innermost cause and are logged.
 */
package com.bea.al.scf.uddi.browser;

import com.bea.al.scf.uddi.UDDIPlugin;
import com.bea.al.scf.uddi.messages.UddiMessages;
import com.bea.al.scf.uddi.util.UddiInquiryConnection;
import com.bea.al.scf.uddi.util.UddiInquiryResult;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class UddiBrowserPane
{
  /**
   * Node with no children. Every path that clears the results table sets this shared instance as
   * the viewer input.
   */
  private final UddiResultsViewTreeNode EMPTY_RESULT_LIST = new UddiResultsViewTreeNode(new UddiInquiryResult[0]);

  /**
   * Column indexes 0 to 3 match the order in which buildResultsViewer creates its TreeColumns. The
   * label provider and the sorter both switch on these values.
   */
  private static final int SERVICE_COL = 0;

  private static final int SERVICE_DESC_COL = 1;

  private static final int SERVICE_PROVIDER_COL = 2;

  private static final int SERVICE_ACCESS_POINT_COL = 3;

  /**
   * Index 0 of the registry combo is a placeholder entry, so the registry at list position i sits
   * at combo index i + 1.
   */
  private static final int REGISTRY_COMBO_DEFAULT = 0;

  /**
   * Index 0 of the business entity combo is a placeholder entry; the entity names from the active
   * connection follow it, starting at index 1.
   */
  private static final int BUSINESS_ENTITY_COMBO_DEFAULT = 0;

  private Text _queryText;

  private Button _searchButton;

  private Button _newRegistryButton;

  private Combo _registriesCombo;

  private Combo _businessEntityCombo;

  private TreeViewer _viewer;

  private Shell _defaultShell;

  /**
   * Dialog values from the most recent attempt that did not connect. The next click on the
   * new-registry button uses them to prefill its dialog and then resets this field to null.
   */
  private LastFailedConnection _lastFailedConnection;

  /**
   * Kept in the same order as the registry combo entries after the placeholder. The second
   * constructor stores the caller's list itself, so connections added here also appear in that
   * list.
   */
  private List<UddiInquiryConnection> _registryList;

  /**
   * Null while no registry is selected. setConnectionConfig reads it to enable the query controls
   * and to load the entity names.
   */
  private UddiInquiryConnection _activeConnection;

  /**
   * Plain holder for the five values entered in the new connection dialog.
   */
  private final class LastFailedConnection
  {
    public URL inquiryUrl;

    public URL securityUrl;

    public String username;

    public String password;

    public String serverNickname;

    private LastFailedConnection()
    {
    }
  }

  /**
   * Sorts by one column at a time. Clicking the same header again reverses the direction, and
   * clicking another header sorts that column ascending. The fields start at 0, so the first order
   * is service name, ascending.
   */
  private class UddiInquiryResultSorter extends ViewerSorter
  {
    private static final int ASCENDING = 0;

    private static final int DESCENDING = 1;

    private int _column;

    private int _direction;

    public UddiInquiryResultSorter()
    {
    }

    public void doSort(int column)
    {
      // 1 - _direction flips between the two values: 0 becomes 1 and 1 becomes 0.
      if (column == _column)
        _direction = (1 - _direction);
      else {
        _column = column;
        _direction = ASCENDING;
      }
    }

    /**
     * Uses the collator inherited from ViewerSorter. Both elements are cast without a check, so
     * every viewer element must be a UddiResultsViewTreeNode.
     */
    public int compare(Viewer viewer, Object e1, Object e2)
    {
      int ret = 0;
      UddiResultsViewTreeNode ir1 = (UddiResultsViewTreeNode)e1;
      UddiResultsViewTreeNode ir2 = (UddiResultsViewTreeNode)e2;

      // The cases follow the column indexes given to doSort by the header listeners; any
      // other value leaves ret at 0, so the elements keep their order.
      switch (_column) {
      case SERVICE_COL:
        ret = collator.compare(ir1.getName(), ir2.getName());
        break;
      case SERVICE_DESC_COL:
        ret = collator.compare(ir1.getDescription(), ir2.getDescription());
        break;
      case SERVICE_PROVIDER_COL:
        ret = collator.compare(ir1.getProvider(), ir2.getProvider());
        break;
      case SERVICE_ACCESS_POINT_COL:
        ret = collator.compare(ir1.getAccessPoint(), ir2.getAccessPoint());
      }

      // Descending order negates the result. For example, a collator result of -1 for "A" against
      // "B" becomes 1, which puts "B" first.
      if (_direction == DESCENDING)
        ret = -ret;

      return ret;
    }
  }

  /**
   * Produces the cell text by mapping each column index to one getter of the node. The listener
   * methods do nothing and isLabelProperty returns false, so no property change ever asks for a
   * relabel.
   */
  private class ResultsPaneLabelProvider
    implements ITableLabelProvider
  {
    public ResultsPaneLabelProvider()
    {
    }

    public void addListener(ILabelProviderListener listener)
    {
    }

    public void dispose()
    {
    }

    public boolean isLabelProperty(Object element, String property)
    {
      return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }

    public String getColumnText(Object element, int columnIndex)
    {
      if (element instanceof UddiResultsViewTreeNode) {
        UddiResultsViewTreeNode result = (UddiResultsViewTreeNode)element;

        switch (columnIndex) {
        case SERVICE_COL:
          return result.getName();
        case SERVICE_DESC_COL:
          return result.getDescription();
        case SERVICE_PROVIDER_COL:
          return result.getProvider();
        case SERVICE_ACCESS_POINT_COL:
          return result.getAccessPoint();
        }
        // The assertion fires only when assertions are enabled; otherwise the cell shows the
        // column number.
        assert false : ("Unsupported Column: " + columnIndex);
        return "Unsupported Column: " + columnIndex;
      }

      // Elements of any other type show their class name, and a null element shows an empty
      // string.
      if (element != null)
      {
        return "unknown type = " + element.getClass().getName();
      }

      return "";
    }

    public Image getColumnImage(Object element, int columnIndex)
    {
      return null;
    }

    public Image getImage(Object element)
    {
      return null;
    }

    public String getText(Object element)
    {
      return "";
    }
  }

  /**
   * getElements and getChildren both return the node's children, so the root input and any nested
   * node expand in the same way. hasChildren is true when at least one child exists.
   */
  private class ResultsTreeContentProvider
    implements ITreeContentProvider
  {
    public ResultsTreeContentProvider()
    {
    }

    public Object[] getElements(Object inputElement)
    {
      return ((UddiResultsViewTreeNode)inputElement).getChildren();
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    public Object[] getChildren(Object parentElement)
    {
      return getElements(parentElement);
    }

    public Object getParent(Object element)
    {
      if (element == null)
        return null;

      return ((UddiResultsViewTreeNode)element).getParent();
    }

    public boolean hasChildren(Object element)
    {
      if (((UddiResultsViewTreeNode)element).getChildren().length > 0) {
        return true;
      }

      return false;
    }
  }

  /**
   * Forwards listener registration and getSelection to the results viewer. Before createComposite
   * builds the viewer, listener calls are dropped and are not registered later, and getSelection
   * returns null.
   */
  public class SelectionProvider
    implements ISelectionProvider
  {
    public SelectionProvider()
    {
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
      if (_viewer != null)
        _viewer.addSelectionChangedListener(listener);
    }

    public ISelection getSelection()
    {
      if (_viewer == null) {
        return null;
      }

      return _viewer.getSelection();
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
      if (_viewer != null)
        _viewer.removeSelectionChangedListener(listener);
    }

    public void setSelection(ISelection selection)
    {
      assert false;
    }

    public void fireSelectionChanged(SelectionChangedEvent event)
    {
    }
  }

  /**
   * Starts with an empty registry list, so the registry combo holds only its placeholder entry.
   */
  public UddiBrowserPane()
  {
    _registryList = new ArrayList<>();
  }

  public UddiBrowserPane(List<UddiInquiryConnection> registryList)
  {
    _registryList = registryList;
  }

  /**
   * The build order matters: buildQueryPane ends by calling setConnectionConfig, which needs the
   * query controls but copes with a viewer that does not exist yet. The shell is stored so that
   * later dialogs have a parent.
   */
  public Composite createComposite(Composite parent)
  {
    _defaultShell = parent.getShell();

    Composite container = new Composite(parent, SWT.BORDER);
    GridLayout gridLayout = new GridLayout(1, false);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

    gridLayout.marginLeft = 0;
    gridLayout.marginRight = 0;

    container.setLayout(gridLayout);
    container.setLayoutData(gridData);

    buildConnectionPane(container);
    buildQueryPane(container);
    buildResultsViewer(container);

    return container;
  }

  public ISelectionProvider createSelectionProvider()
  {
    return new SelectionProvider();
  }

  /**
   * Builds a three-column row: the registry label, the read-only registry combo and the
   * new-registry button.
   */
  private void buildConnectionPane(Composite parent)
  {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(3, false);
    layout.marginWidth = 0;
    layout.marginHeight = 6;
    container.setLayout(layout);

    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = SWT.FILL;
    container.setLayoutData(gridData);

    Label label = new Label(container, SWT.NONE);
    label.setText(UddiMessages.UddiBrowserPane_registry_label);

    _registriesCombo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
    _registriesCombo.add(UddiMessages.UddiBrowserPane_registry_combo_default);
    _registriesCombo.select(REGISTRY_COMBO_DEFAULT);

    // Each registry is listed by its nickname when one is set, and by its inquiry URL otherwise.
    for (UddiInquiryConnection conn : _registryList) {
      if (conn.getServerNickname() != null)
        _registriesCombo.add(conn.getServerNickname());
      else {
        _registriesCombo.add(conn.getInquiryUrl().toString());
      }
    }

    _registriesCombo.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent event)
      {
        int index = _registriesCombo.getSelectionIndex();

        // Choosing the placeholder drops the active connection; setConnectionConfig then disables
        // the query controls and clears the results.
        if (index == REGISTRY_COMBO_DEFAULT) {
          _activeConnection = null;
          setConnectionConfig();
          return;
        }

        // Combo entry 0 is the default item, so registry entries are offset by one
        _activeConnection = _registryList.get(index - 1);

        // doInvokeConnection returns at once for a registry that is already connected. The results
        // are cleared because they came from the previously selected registry.
        doInvokeConnection(_activeConnection);

        _viewer.setInput(EMPTY_RESULT_LIST);

        // A connection that still is not connected after the attempt sends the combo back to the
        // placeholder, and no registry is active.
        if (!_activeConnection.connected()) {
          _activeConnection = null;
          _registriesCombo.select(REGISTRY_COMBO_DEFAULT);
        }

        // Reloads the business entity combo from the newly active connection, or empties it when
        // the attempt failed.
        setConnectionConfig();
      }

      public void widgetDefaultSelected(SelectionEvent event)
      {
      }
    });
    _newRegistryButton = new Button(container, SWT.PUSH);

    GridData newRegistryButtonGridData = new GridData();
    newRegistryButtonGridData.horizontalIndent = 6;

    _newRegistryButton.setLayoutData(newRegistryButtonGridData);
    _newRegistryButton.setImage(UDDIPlugin.Images.UDDI_CONNECT_ICON.getImage());
    _newRegistryButton.setToolTipText(UddiMessages.UddiBrowserPane_new_registry_tool_tip);
    _newRegistryButton.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent event)
      {
        UddiNewConnectionDialog dialog;

        // After a failed attempt, the dialog opens prefilled with the values entered last time.
        if (_lastFailedConnection == null) {
          dialog = new UddiNewConnectionDialog(_defaultShell);
        }
        else {
          dialog = new UddiNewConnectionDialog(_defaultShell, _lastFailedConnection.inquiryUrl, _lastFailedConnection.securityUrl, _lastFailedConnection.username, _lastFailedConnection.password, _lastFailedConnection.serverNickname);

          // Cleared at once, so the prefill is offered only for the next opening.
          _lastFailedConnection = null;
        }

        // Any result other than OK leaves the active connection and combos untouched.
        if (dialog.open() != Window.OK) {
          return;
        }

        // Builds a new connection object from the dialog values; it is not connected yet.
        _activeConnection = new UddiInquiryConnection(dialog.getInquiryUrl(), dialog.getSecurityUrl(), dialog.getUsername(), dialog.getPassword(), dialog.getServerNickname());

        // indexOf compares by UddiInquiryConnection.equals. On a match, the existing instance is
        // kept and its combo entry (list index + 1) is selected, and doInvokeConnection is not
        // called for it.
        int existingConnection = _registryList.indexOf(_activeConnection);

        if (existingConnection != -1) {
          _activeConnection = _registryList.get(existingConnection);

          _registriesCombo.select(existingConnection + 1);

          _viewer.setInput(EMPTY_RESULT_LIST);

          setConnectionConfig();
          return;
        }

        // The connect call runs only for registries not already in the list.
        doInvokeConnection(_activeConnection);

        // Only a connection that succeeded is added. Appending to the list and to the combo
        // together keeps combo index = list index + 1, so the new entry is the last item of the
        // combo.
        if (_activeConnection.connected()) {
          _registryList.add(_activeConnection);

          if (_activeConnection.getServerNickname() != null)
            _registriesCombo.add(_activeConnection.getServerNickname());
          else {
            _registriesCombo.add(_activeConnection.getInquiryUrl().toString());
          }

          _registriesCombo.select(_registriesCombo.getItemCount() - 1);

          _viewer.setInput(EMPTY_RESULT_LIST);
        }
        else
        {
          // On failure, both combos go back to their placeholders, and the entered values are kept
          // for the next dialog.
          _registriesCombo.select(REGISTRY_COMBO_DEFAULT);
          _businessEntityCombo.select(BUSINESS_ENTITY_COMBO_DEFAULT);

          // Remember the entered values so the dialog can be prefilled next time
          _activeConnection = null;
          _lastFailedConnection = new LastFailedConnection();

          _lastFailedConnection.inquiryUrl = dialog.getInquiryUrl();
          _lastFailedConnection.securityUrl = dialog.getSecurityUrl();
          _lastFailedConnection.username = dialog.getUsername();
          _lastFailedConnection.password = dialog.getPassword();
          _lastFailedConnection.serverNickname = dialog.getServerNickname();
        }

        setConnectionConfig();
      }

      public void widgetDefaultSelected(SelectionEvent event)
      {
      }
    });
  }

  /**
   * Builds a five-column row: the entity label, the entity combo, the query label, the query text
   * and the search button.
   */
  private void buildQueryPane(Composite parent)
  {
    Composite container = new Composite(parent, SWT.BORDER);
    container.setBackground(ColorConstants.white);

    GridLayout layout = new GridLayout(5, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    container.setLayout(layout);

    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = SWT.FILL;
    container.setLayoutData(gridData);

    Label businessEntityLabel = new Label(container, SWT.NONE);
    businessEntityLabel.setBackground(ColorConstants.white);
    businessEntityLabel.setText(UddiMessages.UddiBrowserPane_business_entity_label);

    _businessEntityCombo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
    GridData businessEntityComboGridData = new GridData();
    businessEntityComboGridData.widthHint = 100;
    _businessEntityCombo.setLayoutData(businessEntityComboGridData);
    // Changing the business entity clears any results from the previous filter.
    _businessEntityCombo.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent event)
      {
        _viewer.setInput(EMPTY_RESULT_LIST);
      }

      public void widgetDefaultSelected(SelectionEvent event)
      {
      }
    });
    Label queryTermsLabel = new Label(container, SWT.NONE);
    queryTermsLabel.setBackground(ColorConstants.white);
    queryTermsLabel.setText(UddiMessages.UddiBrowserPane_query_terms_label);
    GridData queryTermsLabelGridData = new GridData();
    queryTermsLabelGridData.horizontalIndent = 20;
    queryTermsLabel.setLayoutData(queryTermsLabelGridData);

    _queryText = new Text(container, SWT.BORDER);
    GridData queryTextGridData = new GridData();
    queryTextGridData.widthHint = 120;
    _queryText.setLayoutData(queryTextGridData);

    _searchButton = new Button(container, SWT.PUSH);
    _searchButton.setImage(UDDIPlugin.Images.UDDI_SEARCH_IMAGE.getImage());
    _searchButton.setToolTipText(UddiMessages.UddiBrowserPane_perform_query_tool_tip);

    _searchButton.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent event)
      {
        // The search button is enabled only while a connection is active, so the query runs
        // against that connection.
        doInvokeQuery(_activeConnection);
      }

      public void widgetDefaultSelected(SelectionEvent event)
      {
      }
    });
    // No connection is active at this point, so the controls start disabled and the entity combo
    // holds only its placeholder.
    setConnectionConfig();
  }

  /**
   * Builds the bordered results area around a tree viewer with four sortable columns.
   */
  private void buildResultsViewer(Composite parent)
  {
    Composite container = new Composite(parent, SWT.BORDER);
    GridLayout layout = new GridLayout(1, false);

    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

    gridData.verticalSpan = 5;
    gridData.minimumHeight = 200;

    gridData.minimumWidth = 800;

    container.setLayout(layout);
    container.setLayoutData(gridData);

    _viewer = new TreeViewer(container, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

    _viewer.getTree().setLinesVisible(true);
    _viewer.getTree().setHeaderVisible(true);

    // The sorter is installed before the columns are created, and each header listener gets it
    // back through getSorter.
    _viewer.setSorter(new UddiInquiryResultSorter());

    GridData tableData = new GridData();
    tableData.grabExcessVerticalSpace = true;
    tableData.verticalAlignment = SWT.FILL;

    tableData.grabExcessHorizontalSpace = true;
    tableData.horizontalAlignment = SWT.FILL;

    Tree table = _viewer.getTree();
    table.setLayoutData(tableData);

    // The order of creation gives the columns their indexes 0 to 3, which match the column
    // constants.
    TreeColumn tableColumn1 = new TreeColumn(table, SWT.NONE);

    tableColumn1.setText(UddiMessages.UddiBrowserPane_service_column_label);
    tableColumn1.setWidth(240);
    tableColumn1.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        UddiInquiryResultSorter sorter = (UddiInquiryResultSorter)_viewer.getSorter();

        sorter.doSort(SERVICE_COL);

        // refresh re-sorts the rows with the column and direction that doSort has just set.
        _viewer.refresh();
      }
    });
    TreeColumn tableColumn2 = new TreeColumn(table, SWT.NONE);

    tableColumn2.setText(UddiMessages.UddiBrowserPane_service_description_column_label);

    tableColumn2.setWidth(250);
    tableColumn2.setMoveable(true);
    tableColumn2.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        UddiInquiryResultSorter sorter = (UddiInquiryResultSorter)_viewer.getSorter();

        sorter.doSort(SERVICE_DESC_COL);

        _viewer.refresh();
      }
    });
    TreeColumn tableColumn3 = new TreeColumn(table, SWT.NONE);

    tableColumn3.setText(UddiMessages.UddiBrowserPane_provider_column_label);
    tableColumn3.setWidth(200);
    tableColumn3.setMoveable(true);
    tableColumn3.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        UddiInquiryResultSorter sorter = (UddiInquiryResultSorter)_viewer.getSorter();

        sorter.doSort(SERVICE_PROVIDER_COL);

        _viewer.refresh();
      }
    });
    TreeColumn tableColumn4 = new TreeColumn(table, SWT.NONE);

    tableColumn4.setText(UddiMessages.UddiBrowserPane_access_point_column_label);
    tableColumn4.setWidth(250);
    tableColumn4.setMoveable(true);
    tableColumn4.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        UddiInquiryResultSorter sorter = (UddiInquiryResultSorter)_viewer.getSorter();

        sorter.doSort(SERVICE_ACCESS_POINT_COL);

        _viewer.refresh();
      }
    });
    table.setLayoutData(new GridData(GridData.FILL_BOTH));

    // The providers are set last. The first input arrives when a listener calls setInput.
    _viewer.setContentProvider(new ResultsTreeContentProvider());
    _viewer.setLabelProvider(new ResultsPaneLabelProvider());
  }

  /**
   * Returns at once if the connection is already connected. Otherwise the connect call runs inside
   * a modal, cancelable progress dialog. Connect failures are handled inside the runnable, so
   * callers find out about a failure by checking connected() afterwards.
   */
  private void doInvokeConnection(UddiInquiryConnection connection)
  {
    if (connection.connected()) {
      return;
    }
    ProgressMonitorDialog progressMonitor = new ProgressMonitorDialog(_defaultShell);
    IRunnableWithProgress op = new IRunnableWithProgress()
    {
      public void run(IProgressMonitor monitor)
        throws InvocationTargetException, InterruptedException
      {
        monitor.beginTask(UddiMessages.UddiBrowserPane_connecting_uddi_msg, IProgressMonitor.UNKNOWN);
        try
        {
          connection.connect();
        }
        catch (Exception e) {
          // Report the innermost cause to the user
          Throwable ex = e;
          // Follows the cause chain down to its last link. For example, if A was caused by B and B
          // by C, the dialog shows C's message.
          while (ex.getCause() != null) {
            ex = ex.getCause();
          }
          String msg = ex.getMessage();
          DialogService.showErrorDialog(UddiMessages.UddiBrowserPane_connection_error_msg + " " + msg);

          LoggingService.logException(UDDIPlugin.getDefault(), e);
        }
        finally {
          monitor.done();
        }
      }
    };
    try
    {
      // fork is false, so the runnable runs on the UI thread and may open dialogs and touch
      // widgets directly.
      progressMonitor.run(false, true, op);
    }
    catch (InvocationTargetException e)
    {
      // Only exceptions that escape the runnable end up here, and they are only logged. A
      // cancellation is ignored.
      LoggingService.logException(UDDIPlugin.getDefault(), e);
    } catch (InterruptedException ignored) {
    }
  }

  /**
   * Queries _activeConnection for services, using the search text and the selected business
   * entity. The runnable runs unforked, so reading _queryText and the combo and setting the viewer
   * input all happen on the UI thread.
   */
  private void doInvokeQuery(UddiInquiryConnection connection) {
    ProgressMonitorDialog progressMonitor = new ProgressMonitorDialog(_defaultShell);
    IRunnableWithProgress op = new IRunnableWithProgress()
    {
      public void run(IProgressMonitor monitor)
        throws InvocationTargetException, InterruptedException
      {
        String searchCriteria;
        monitor.beginTask(UddiMessages.UddiBrowserPane_querying_uddi_msg, IProgressMonitor.UNKNOWN);

        String searchStr = getSearchCriteria();
        try
        {
          // getSearchCriteria returns null for empty text. In that case the literal "%" is sent as
          // the search name.
          if (searchStr == null) {
            int bizEntityIdx = _businessEntityCombo.getSelectionIndex();

            // No terms and no business entity: confirm before querying everything
            if (bizEntityIdx == BUSINESS_ENTITY_COMBO_DEFAULT) {
              boolean result = DialogService.showYesNoDialog(UddiMessages.UddiBrowserPane_query_status_dlg_title, UddiMessages.UddiBrowserPane_query_for_all_assets_prompt);

              if (!result) {
                // Returning inside try still runs the finally block, so the monitor is always
                // marked done.
                return;
              }
            }

            searchCriteria = "%";
          } else {
            searchCriteria = searchStr;
          }
          // Shifts past the placeholder. Combo index 0 gives -1, and combo index 3 gives 2, which
          // is the third name returned by getBusinessEntityNames.
          int businessEntityIdx = _businessEntityCombo.getSelectionIndex() - 1;

          UddiInquiryResult[] results = _activeConnection.findWsdlServicesByName(searchCriteria, businessEntityIdx);

          UddiResultsViewTreeNode resultsNode = new UddiResultsViewTreeNode(results);
          // The new node replaces the previous input. An empty result still replaces it, which
          // clears the table before the information dialog shows the criteria that were used.
          _viewer.setInput(resultsNode);
          if (results.length == 0)
          {
            MessageDialog.openInformation(_defaultShell, UddiMessages.UddiBrowserPane_empty_results_title, UddiMessages.UddiBrowserPane_empty_results_message + searchCriteria);
          }
        }
        catch (Exception e)
        {
          // As in doInvokeConnection, the error dialog shows the innermost cause while the full
          // exception is logged.
          Throwable ex = e;
          while (ex.getCause() != null) {
            ex = ex.getCause();
          }
          String msg = ex.getMessage();
          DialogService.showErrorDialog(UddiMessages.UddiBrowserPane_query_error_msg + " " + msg);

          LoggingService.logException(UDDIPlugin.getDefault(), e);
        }
        finally {
          monitor.done();
        }
      }
    };
    try
    {
      progressMonitor.run(false, true, op);
    }
    catch (InvocationTargetException e)
    {
      LoggingService.logException(UDDIPlugin.getDefault(), e);
    } catch (InterruptedException ignored) {
    }
  }

  /**
   * Rebuilds the business entity combo on every call: it clears it, adds the placeholder, selects
   * it, then appends the active connection's entity names. This resets any entity the user had
   * chosen.
   */
  private void setConnectionConfig() {
    boolean existingConnection = _activeConnection != null;

    _queryText.setEnabled(existingConnection);

    _businessEntityCombo.setEnabled(existingConnection);
    _businessEntityCombo.removeAll();

    _businessEntityCombo.add(UddiMessages.UddiBrowserPane_business_entity_combo_default);
    _businessEntityCombo.select(BUSINESS_ENTITY_COMBO_DEFAULT);
    if (existingConnection) {
      String[] names = _activeConnection.getBusinessEntityNames();

      for (String name : names) {
        _businessEntityCombo.add(name);
      }

    }

    _searchButton.setEnabled(existingConnection);

    // Results are cleared only when no connection is active. The null check is needed because
    // buildQueryPane calls this method before buildResultsViewer creates the viewer.
    if ((!existingConnection) && (_viewer != null)) {
      _viewer.setInput(EMPTY_RESULT_LIST);
    }
  }

  /**
   * Maps text that StringUtil.isEmpty treats as empty to null, which doInvokeQuery checks for
   * before it substitutes "%".
   */
  private String getSearchCriteria()
  {
    String result = _queryText.getText();

    return StringUtil.isEmpty(result) ? null : result;
  }
}
