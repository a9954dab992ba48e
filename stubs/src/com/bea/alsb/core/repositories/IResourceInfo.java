// Stand-in for the host IDE's service-bus core: a resource known to a repository.
package com.bea.alsb.core.repositories;

import com.bea.wli.config.Ref;

public interface IResourceInfo
{
  Ref getRef();
}
