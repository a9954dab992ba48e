/*
 * Takes a WSDL location typed as text, checks it, and downloads the WSDL with its related
 * artifacts into a workspace folder. createComposite must run first, since the other methods read
 * the text field it creates. Each edit reports to _parent.setWsdlContextSelected whether the field
 * is non-empty, while validate applies the stricter checks. insertArtifactsInto parses the text as
 * a URL, downloads, then refreshes the folder.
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

import java.net.MalformedURLException;
import java.net.URL;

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
import org.eclipse.swt.widgets.Text;

public class UriServiceResource extends AbstractServiceResource
{
  private Text _uriText;

  @Override
  public Composite createComposite(Composite parent, IFilter filter)
  {
    Composite result = new Composite(parent, SWT.NONE);
    result.setLayout(new GridLayout(2, false));
    new Label(result, SWT.WRAP).setText(ScfMessages.UriServiceResource_uri);
    _uriText = new Text(result, SWT.BORDER);
    GridData gd = new GridData();
    gd.grabExcessHorizontalSpace = true;
    gd.horizontalAlignment = SWT.FILL;
    _uriText.setLayoutData(gd);

    _uriText.addModifyListener(
      new ModifyListener()
      {
        public void modifyText(ModifyEvent e)
        {
          boolean set = false;
          // Any text at all counts as set here; whether it is a usable URL is left to validate.
          if (_uriText.getText().length() > 0)
          {
            set = true;
          }
          _parent.setWsdlContextSelected(set);
        }
      }
    );

    Label note = new Label(result, SWT.WRAP);
    note.setText(ScfMessages.UriServiceResource_note);
    gd = new GridData();
    gd.horizontalSpan = 2;
    note.setLayoutData(gd);

    return result;
  }

  @Override
  public INavigationInfo persistNavigationInfo()
    throws ServiceResourceException
  {
    return null;
  }

  @Override
  public IUrlResourceInfo insertArtifactsInto(IContainer artifactFolder)
    throws ServiceResourceException
  {
    IUrlResourceInfo urlRes = null;

    try
    {
      URL url = new URL(_uriText.getText());
      // FileUtils.getUrlFileName(url) supplies the name passed alongside the URL and the target
      // folder.
      urlRes = UrlDownloadUtil.downloadWsdlAndRelatedArtifacts(
        url,
        artifactFolder,
        FileUtils.getUrlFileName(url)
      );
    }
    catch (MalformedURLException e)
    {
      // The URL is checked by validate(); a bad one is only logged here
      LoggingService.logException(AlscfPlugin.getDefault(), e);
    }
    catch (Exception e)
    {
      // Other failures, such as download errors, are wrapped so callers see one exception type.
      throw new ServiceResourceException(e);
    }

    try
    {
      // Runs even after a malformed URL has been logged, in which case the method returns null.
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
    String val = _uriText.getText();
    if (val == null || val.length() == 0)
    {
      return new Status(
        IStatus.ERROR,
        AlscfPlugin.PLUGIN_ID,
        IStatus.ERROR,
        ScfMessages.UriServiceResource_uri_empty,
        null
      );
    }

    // a very naive test...
    if (!val.startsWith("http"))
    {
      return new Status(
        IStatus.ERROR,
        AlscfPlugin.PLUGIN_ID,
        IStatus.ERROR,
        ScfMessages.UriServiceResource_uri_error,
        null
      );
    }

    try
    {
      // The parsed URL is discarded; only whether parsing throws matters, and the exception's
      // message becomes the status text.
      new URL(_uriText.getText());
    }
    catch (MalformedURLException e)
    {
      return new Status(
        IStatus.ERROR,
        AlscfPlugin.PLUGIN_ID,
        IStatus.ERROR,
        e.getMessage(),
        e
      );
    }

    // Null signals that the text passed all three checks.
    return null;

  }
}
