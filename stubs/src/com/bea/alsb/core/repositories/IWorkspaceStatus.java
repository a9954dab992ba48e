// Stand-in for the host IDE's service-bus core: an import outcome with the resources written to the
// workspace.
package com.bea.alsb.core.repositories;

import java.util.List;

public interface IWorkspaceStatus<T extends IResourceInfo> extends IStatus
{
  List<T> getResources();

  List<IResourceError> getUpdateErrors();
}
