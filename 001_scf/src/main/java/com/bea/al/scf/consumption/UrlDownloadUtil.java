/*
 * Imports a WSDL at a URL, with the artifacts it references, into a workspace folder through a URL
 * repository, and returns the info of the resource at the requested URI. The name comes from the
 * caller or is derived from the URL. A repository context and repository are built for the
 * folder's project, and the import runs as a workspace-modifying operation under the progress
 * service on a worker thread. Any non-OK result is shown in a UrlStatusDialog on the UI thread.
 * Failures during the import are reported in error dialogs and end in a null result; errors raised
 * before it starts propagate as exceptions.
 */
package com.bea.al.scf.consumption;

import com.bea.al.scf.AlscfPlugin;
import com.bea.al.scf.messages.ScfMessages;
import com.bea.alsb.core.AlsbCore;
import com.bea.alsb.core.repositories.IStatus;
import com.bea.alsb.core.repositories.IWorkspaceStatus;
import com.bea.alsb.core.repositories.RepositoryException;
import com.bea.alsb.core.repositories.url.IUrlRepository;
import com.bea.alsb.core.repositories.url.IUrlRepository.IUrlRepositoryContext;
import com.bea.alsb.core.repositories.url.IUrlResourceInfo;
import com.bea.alsb.core.resources.IResourceType;
import com.bea.wli.config.Ref;
import com.bea.wli.sb.uddi.util.UDDIHelper;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class UrlDownloadUtil {

  private UrlDownloadUtil() {
  }

  public static IUrlResourceInfo downloadWsdlAndRelatedArtifacts(
    final URL importLocationURL, final IContainer location, String name)
    throws Exception {
    // Fixes the resource type to the one the catalog registers for the wsdl extension.
    return downloadUrlAndRelatedArtifacts(importLocationURL,
      AlsbCore.getResourceTypeCatalog().getResourceTypeByExt("wsdl"), location,
      name);
  }

  private static IUrlResourceInfo downloadUrlAndRelatedArtifacts(
    final URL importLocationURL, IResourceType resourceType, final IContainer location,
    String name) throws Exception {

    // The OSB container is looked up for the folder's project, not the folder itself; the folder
    // goes into the context below.
    final com.bea.alsb.core.containers.IContainer osbFolder = getOsbContainer(location);

    String resourceName = name;
    // With no name given, names are derived from the folder's Ref and the query-escaped URL, and
    // the first derived name is used.
    if (resourceName == null) {
      final Ref moduleFolderRef = AlsbCore.getResourceMetadataService().getRef(
        location);
      // URL.toURI rejects characters such as spaces, so the query is re-encoded before conversion.
      final URL queryEscapedImportLocationURL = encodeURLQuery(importLocationURL);

      final String[] wsdlNames = UDDIHelper.extractWsdlResourceNames(
        moduleFolderRef, new URI[] { queryEscapedImportLocationURL.toURI() });
      resourceName = wsdlNames[0];
    }
    final IUrlRepositoryContext context = createContext(importLocationURL, resourceType,
      location, resourceName);
    final IUrlRepository repository = createRepository(osbFolder, context);

    final List resources = repository.getResources();

    // No resources at the URL: the URI is reported in an error dialog and null is returned before
    // any import or progress dialog.
    if (resources.isEmpty()) {
      final String msg = MessageFormat.format(
        ScfMessages.UrlDownloadUtil_error_bad_uri, context.getURI().toString());
      final Status status = new Status(org.eclipse.core.runtime.IStatus.ERROR,
        AlscfPlugin.PLUGIN_ID, 0, msg, null);
      ErrorDialog.openError(null,
        ScfMessages.UrlDownloadUtil_service_consumption_error, null, status);
      return null;
    }

    // The operation runs in an anonymous class on another thread, so its result is passed out
    // through this holder instead of a local variable.
    final StatusHolder holder = new StatusHolder();

    try {
      // fork true runs the operation off the UI thread; cancelable false means the progress dialog
      // offers no cancel.
      PlatformUI.getWorkbench().getProgressService().run(true, false,
        new WorkspaceModifyOperation() {
          public void execute(final IProgressMonitor monitor)
            throws InvocationTargetException {

            try {
              final IWorkspaceStatus<IUrlResourceInfo> status = repository.doImport(
                repository.getResources(), null, monitor);

              // Picks the imported resource whose URI string equals the one in the context.
              holder.info = getUrlResourceInfo(context.getURI().toString(),
                status);

              // syncExec blocks the worker until the dialog, if any, is closed, so the operation
              // does not finish while the status is still shown.
              Display.getDefault().syncExec(new Runnable() {
                public void run() {
                  // Created on the UI thread too, since it reads the active shell.
                  final Dialog dialog = getStatusDialog(status);
                  if (dialog != null) {
                    dialog.open();
                  }
                }
              });

            } catch (final RepositoryException e) {
              // Wrapped so the outer catch receives a CoreException and can show and log its
              // status.
              final CoreException exception = AlsbCore.newCoreException(
                e.getMessage(), e);
              throw new InvocationTargetException(exception);
            }
          }
        });
    } catch (final InvocationTargetException e) {
      // Any other cause is wrapped in a new CoreException with no message, so both cases share one
      // path that shows the status in a dialog and writes it to the log.
      final Throwable t = e.getTargetException();
      CoreException exception = t instanceof CoreException ? (CoreException) t
        : AlsbCore.newCoreException(null, t);
      ErrorDialog.openError(null,
        ScfMessages.UrlDownloadUtil_service_consumption_error, null,
        exception.getStatus());
      AlsbCore.log(exception.getStatus());
    } catch (final InterruptedException e) {
      // An interruption is reported in a dialog but not logged.
      final Status status = new Status(org.eclipse.core.runtime.IStatus.ERROR,
        AlscfPlugin.PLUGIN_ID, 0,
        ScfMessages.UrlDownloadUtil_service_consumption_interupted, null);
      ErrorDialog.openError(null,
        ScfMessages.UrlDownloadUtil_service_consumption_error, null, status);
    }

    // Null when the import failed or when no imported resource matched the requested URI.
    return holder.info;
  }

  private static com.bea.alsb.core.containers.IContainer getOsbContainer(
    final IContainer folder) {
    return AlsbCore.getContainerService().getContainer(folder.getProject());
  }

  private static IUrlRepository createRepository(
    final com.bea.alsb.core.containers.IContainer osbFolder,
    IUrlRepositoryContext context) throws RepositoryException, CoreException {
    return AlsbCore.getRepositoryService().create(osbFolder, context);
  }

  /**
   * Computes the URI and the type id once, so a malformed URL fails here, then returns a fixed
   * context exposing them with the caller's name and folder.
   */
  private static IUrlRepositoryContext createContext(
    final URL importLocationURL, IResourceType resourceType,
    final IContainer location, final String name) throws Exception {

    final URI uri = importLocationURL.toURI();
    final String type = resourceType.getId();

    return new IUrlRepositoryContext() {

      public URI getURI() {
        return uri;
      }

      public String getName() {
        return name;
      }

      public IResource getLocation() {
        return location;
      }

      public String getType() {
        return type;
      }
    };
  }

  /**
   * Returns null for OK so the caller opens nothing; any other code gets a UrlStatusDialog
   * parented on the display's active shell.
   */
  static Dialog getStatusDialog(
    final IWorkspaceStatus<IUrlResourceInfo> status) {
    if (status.getCode() != IStatus.Code.OK) {
      return new UrlStatusDialog(
        PlatformUI.getWorkbench().getDisplay().getActiveShell(),
        ScfMessages.UrlDownloadUtil_consume_error, status);
    } else {
      return null;
    }
  }

  /**
   * Linear search of the imported resources; the first match by URI wins, and null means none
   * matched.
   */
  static IUrlResourceInfo getUrlResourceInfo(final String uri,
    final IWorkspaceStatus<IUrlResourceInfo> status) {
    for (final IUrlResourceInfo info : status.getResources()) {
      if (info.getURI().equals(uri)) {
        return info;
      }
    }
    return null;
  }

  /**
   * Mutable box written by the worker thread and read after run returns.
   */
  static class StatusHolder {
    public IUrlResourceInfo info;

    private StatusHolder() {
    }
  }

  /**
   * Re-encodes only the query: it is decoded first, so already-escaped input is not escaped twice,
   * then encoded with URLEncoder. Example: query a%20b decodes to a b and encodes to a+b, and
   * x=1&y=2 becomes x%3D1%26y%3D2. The rebuilt URL is the text up to and including '?' plus the
   * new query, so anything after the query, such as a fragment, is not kept. URLs without a query
   * are returned unchanged.
   */
  private static URL encodeURLQuery(URL url) throws Exception {
    if (url.getQuery() != null) {
      String urlAsString = url.toString();
      String queryName = url.getQuery();
      queryName = URLDecoder.decode(queryName, "UTF-8");
      queryName = URLEncoder.encode(queryName, "UTF-8");
      int queryStartIndex = urlAsString.indexOf('?');
      String queryPrefix = urlAsString.substring(0, queryStartIndex + 1);
      url = new URL(queryPrefix + queryName);
    }
    return url;
  }
}
