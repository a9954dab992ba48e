/*
 * Lets the user pick a local WSDL file, checks the choice, and copies the file with its related
 * artifacts into a workspace folder. createComposite builds the file field and must run before
 * validate or insertArtifactsInto, since both read that field. Each edit of the field reports to
 * _parent.setWsdlContextSelected whether a file is chosen. insertArtifactsInto turns the file into
 * a URL, downloads the WSDL and related artifacts, then refreshes the folder so the workspace sees
 * the new files.
 */
package com.bea.al.scf.resources;

import com.bea.al.scf.AlscfPlugin;
import com.bea.al.scf.consumption.AbstractServiceResource;
import com.bea.al.scf.consumption.IFilter;
import com.bea.al.scf.consumption.ServiceResourceException;
import com.bea.al.scf.consumption.UrlDownloadUtil;
import com.bea.al.scf.messages.ScfMessages;
import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.al.scf.util.FileUtils;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;

import java.io.File;
import java.net.URL;

import oracle.eclipse.tools.common.ui.widgets.FileBrowserTextField;
import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class FileSystemServiceResource extends AbstractServiceResource
{
    private FileBrowserTextField _fileText;
    /**
     * Filter for the browse dialog, so it offers files ending in .wsdl.
     */
    private static final String[] WSDL_EXT = new String[] { "*.wsdl" };

    @Override
    public Composite createComposite(Composite parent, IFilter filter)
    {
        Composite result = new Composite(parent, SWT.NONE);
        // Two columns: the label and the file field share the first row, and the note below spans
        // both.
        result.setLayout(new GridLayout(2, false));
        new Label(result, SWT.WRAP).setText(ScfMessages.FileSystemServiceResource_wsdl_location);
        _fileText = new FileBrowserTextField(result, SWT.NONE);
        _fileText.setFilterExtensions(WSDL_EXT);
        GridData fileGd = new GridData();
        fileGd.grabExcessHorizontalSpace = true;
        fileGd.horizontalAlignment = SWT.FILL;
        _fileText.setLayoutData(fileGd);

        Label note = new Label(result, SWT.WRAP);
        note.setText(ScfMessages.FileSystemServiceResource_wsdl_note);
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        note.setLayoutData(gd);

        _fileText.addModifyListener(new ModifyListener(){
            public void modifyText(ModifyEvent e)
            {
                boolean set = false;
                // Passes true only when getFile returns a file.
                if(_fileText.getFile() != null)
                {
                    set = true;
                }
                _parent.setWsdlContextSelected(set);
            }});

        return result;
    }

    @Override
    public INavigationInfo persistNavigationInfo() throws ServiceResourceException
    {
        // no-op
        return null;
    }

    @Override
    public IUrlResourceInfo insertArtifactsInto(IContainer artifactFolder) throws ServiceResourceException
    {
        IUrlResourceInfo urlRes = null;
        try
        {
            // Going through File.toURI turns the local path into a file URL; the name from
            // FileUtils.getUrlFileName is then passed along with the URL and the folder.
            URL url = _fileText.getFile().toURI().toURL();
            urlRes = UrlDownloadUtil.downloadWsdlAndRelatedArtifacts(url, artifactFolder, FileUtils.getUrlFileName(url));
        }
        catch (Exception e)
        {
            // Any failure while building the URL or downloading is wrapped, so callers see a
            // single exception type.
            throw new ServiceResourceException(e);
        }

        try
        {
            // A failed refresh is only logged; the download has already returned, so its result is
            // still handed back.
            artifactFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
        }
        catch (CoreException e)
        {
            LoggingService.logException(AlscfPlugin.getDefault(), e);
        }

        return urlRes;
    }

    @Override
    public IStatus validate()
    {
        // Runs three checks in turn, each giving the same error message: a file is chosen, it
        // exists, and its name ends in wsdl. For example, "orders.wsdl" passes and "orders.xml"
        // fails. Null means the choice is valid.
        File f = _fileText.getFile();
        if (f == null)
        {
            return new Status(IStatus.ERROR, AlscfPlugin.PLUGIN_ID, IStatus.ERROR,
                    ScfMessages.FileSystemServiceResource_wsdl_error, null);
        }
        if (!f.exists())
        {
            return new Status(IStatus.ERROR, AlscfPlugin.PLUGIN_ID, IStatus.ERROR,
                    ScfMessages.FileSystemServiceResource_wsdl_error, null);
        }
        if (!f.getName().endsWith("wsdl"))
        {
            return new Status(IStatus.ERROR, AlscfPlugin.PLUGIN_ID, IStatus.ERROR,
                    ScfMessages.FileSystemServiceResource_wsdl_error, null);
        }
        return null;
    }
}
