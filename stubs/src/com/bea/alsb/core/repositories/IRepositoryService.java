// Stand-in for the host IDE's service-bus core: creates repositories to import from.
package com.bea.alsb.core.repositories;

import com.bea.alsb.core.containers.IContainer;
import com.bea.alsb.core.repositories.url.IUrlRepository;
import com.bea.alsb.core.repositories.url.IUrlRepository.IUrlRepositoryContext;

import org.eclipse.core.runtime.CoreException;

public interface IRepositoryService
{
  IUrlRepository create( IContainer container, IUrlRepositoryContext context ) throws RepositoryException, CoreException;
}
