// Stand-in for the host IDE's service-bus core: the outcome of a repository import.
package com.bea.alsb.core.repositories;

import java.util.List;

public interface IStatus
{
  enum Code { OK, PARTIAL, FAILED }

  interface IResourceError
  {
    String getMessage();

    IResourceInfo getResource();
  }

  Code getCode();

  List<IResourceError> getImportErrors();

  Throwable getFailure();
}
