// Stand-in for the host IDE's service-bus core: a repository reading a document and the documents
// it refers to from a URL.
package com.bea.alsb.core.repositories.url;

import com.bea.alsb.core.repositories.IWorkspaceStatus;
import com.bea.alsb.core.repositories.RepositoryException;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IUrlRepository
{
  interface IUrlRepositoryContext
  {
    URI getURI();

    String getName();

    IResource getLocation();

    String getType();
  }

  /** What an import would bring: the document at the URI, or nothing when it cannot be read. */
  List<IUrlResourceInfo> getResources();

  IWorkspaceStatus<IUrlResourceInfo> doImport( List<IUrlResourceInfo> resources, Map<String, Object> options, IProgressMonitor monitor )
    throws RepositoryException;
}
