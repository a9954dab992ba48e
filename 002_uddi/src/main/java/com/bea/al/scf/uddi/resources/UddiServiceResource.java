/*
 * Supplies the UDDI page of a service-consumption flow. createComposite builds a browser pane over
 * the registries from a UddiRegistryFilter, validate checks the selected result nodes, and
 * insertArtifactsInto downloads the WSDL and related files for each selection into a workspace
 * folder. createComposite must run first, because it sets up the selection provider and the
 * download list that the other two methods use. Details of each download are gathered and handed
 * back to the filter, if one was given.
 */
package com.bea.al.scf.uddi.resources;

import com.bea.al.scf.consumption.AbstractServiceResource;
import com.bea.al.scf.consumption.IFilter;
import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.consumption.UrlDownloadUtil;
import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.al.scf.uddi.UDDIPlugin;
import com.bea.al.scf.uddi.browser.UddiBrowserPane;
import com.bea.al.scf.uddi.browser.UddiResultsViewTreeNode;
import com.bea.al.scf.uddi.messages.UddiMessages;
import com.bea.al.scf.uddi.util.UddiInquiryResult;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class UddiServiceResource extends AbstractServiceResource {

    private ISelectionProvider _resultsSelectionProvider;

    private UddiRegistryFilter _uddiRegistryFilter;

    // Filled by insertArtifactsInto and reset only by createComposite, so repeated inserts on one
    // composite keep adding entries.
    private ArrayList<UddiDownloadInfo> _downloadInfo;

    public Composite createComposite(Composite parentComposite,
            IFilter registryFilter) {
        Composite composite = new Composite(parentComposite, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);
        composite.setLayout(gridLayout);
        Label label = new Label(composite, SWT.NONE);
        label
                .setText(UddiMessages.UddiServiceResource_label);

        UddiBrowserPane uddiBrowserPane;
        // Any other filter, or null, gives a pane without preset registries and turns off the
        // later hand-back of download details.
        if (registryFilter instanceof UddiRegistryFilter) {
            _uddiRegistryFilter = (UddiRegistryFilter) registryFilter;
            uddiBrowserPane = new UddiBrowserPane(_uddiRegistryFilter
                    .getRegistryList());
        } else {
            _uddiRegistryFilter = null;
            uddiBrowserPane = new UddiBrowserPane();
        }

        uddiBrowserPane.createComposite(composite).setLayoutData(
                new GridData(GridData.FILL, GridData.FILL, true, true));

        _resultsSelectionProvider = uddiBrowserPane.createSelectionProvider();
        _resultsSelectionProvider
                .addSelectionChangedListener(new ISelectionChangedListener() {
                    public void selectionChanged(SelectionChangedEvent event) {
                        // Any selection change, even one that empties the selection, marks a WSDL
                        // context as selected on the inherited _parent.
                        _parent.setWsdlContextSelected(true);
                    }
                });

        label = new Label(composite, SWT.NONE);
        label.setText(UddiMessages.UddiServiceResource_note);

        _downloadInfo = new ArrayList<UddiDownloadInfo>();
        return composite;
    }

    public IStatus validate() {
        StructuredSelection strucSel = (StructuredSelection) _resultsSelectionProvider
                .getSelection();
        // Returns an error status for an empty selection, for any node that is not a
        // UddiResultsViewTreeNode, or for a node with no access point; the first failing node
        // decides, and null means every node passed.
        if (strucSel.isEmpty()) {
            return new Status(IStatus.ERROR, UDDIPlugin.PLUGIN_ID,
                    IStatus.ERROR,
                    UddiMessages.UddiServiceResource_asset_empty, null);
        }
        for (Object object : strucSel) {
            if (object instanceof UddiResultsViewTreeNode) {
                String accessPoint = ((UddiResultsViewTreeNode) object)
                        .getAccessPoint();
                if (accessPoint == null || accessPoint.length() == 0) {
                    return new Status(IStatus.ERROR,
                            UDDIPlugin.PLUGIN_ID, IStatus.ERROR,
                            UddiMessages.UddiServiceResource_asset_empty, null);
                }

                LoggingService.logDebug(UDDIPlugin.getDefault(), "Selected: " //$NON-NLS-1$
                        + object.toString());
            } else {
                return new Status(IStatus.ERROR, UDDIPlugin.PLUGIN_ID,
                        IStatus.ERROR,
                        UddiMessages.UddiServiceResource_asset_empty, null);
            }
        }
        return null;
    }

    public INavigationInfo persistNavigationInfo()
            throws ServiceResourceException {
        // Nothing is persisted for UDDI resources.
        return null;
    }

    public IUrlResourceInfo insertArtifactsInto(IContainer destFolder)
            throws ServiceResourceException {
        IUrlResourceInfo wsdlResourceInfo = null;
        try {
            StructuredSelection sel = (StructuredSelection) _resultsSelectionProvider
                    .getSelection();
            // Each selected node is cast to UddiResultsViewTreeNode; any other type throws
            // ClassCastException, which the generic catch below wraps in ServiceResourceException.
            for (Iterator iterator = sel.iterator(); iterator.hasNext();) {
                UddiResultsViewTreeNode treeNode = (UddiResultsViewTreeNode) iterator
                        .next();
                UddiInquiryResult inquiryResult = treeNode
                        .getUddiInquiryResult();
                String accessPoint = treeNode.getAccessPoint();
                // A node without its own access point falls back to its parent's access point.
                if (accessPoint == null || accessPoint.length() == 0) {
                    accessPoint = treeNode.getParent().getAccessPoint();
                }
                
                String portName = null;
                
                // Only binding nodes carry a port name
                if (treeNode.getBindingKey() == null) {
                    portName = null;
                }
                else {
                    portName = treeNode.getName();
                }

                // The inquiry result is updated in place with the node's access point, port name
                // and binding key, and stamped with the modified time, before it is recorded as
                // download info.
                inquiryResult.setAccessPoint(accessPoint);
                inquiryResult.setPortName(portName);
                inquiryResult.setBindingKey(treeNode.getBindingKey());
                inquiryResult.setLastModified();

                _downloadInfo.add(inquiryResult);

                // The return value is overwritten on each pass, so with two selected nodes the
                // caller gets the resource info for the second download only.
                wsdlResourceInfo = UrlDownloadUtil
                        .downloadWsdlAndRelatedArtifacts(inquiryResult
                                .getWsdlURI().toURL(), destFolder,
                                null);
            }
        } catch (MalformedURLException malformedURLException) {
            LoggingService.logException(UDDIPlugin.getDefault(),
                    malformedURLException);
            throw new ServiceResourceException(malformedURLException);
        } catch (Exception exception) {
            throw new ServiceResourceException(exception);
        }
        try {
            // Refreshes the folder and its direct children so the downloaded files appear in the
            // workspace; a refresh failure is only logged.
            destFolder.refreshLocal(IResource.DEPTH_ONE, null);
        } catch (CoreException coreException) {
            LoggingService.logException(UDDIPlugin.getDefault(), coreException);
        }
        
        // The filter receives a new array holding everything collected so far on this composite.
        if (_uddiRegistryFilter != null) {
            _uddiRegistryFilter.setDownloadInfo(_downloadInfo
                    .toArray(new UddiDownloadInfo[_downloadInfo.size()]));
        }

        return wsdlResourceInfo;
    }

}
