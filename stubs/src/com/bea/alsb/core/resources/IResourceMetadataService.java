// Stand-in for the host IDE's service-bus core: maps workspace resources to refs and back.
package com.bea.alsb.core.resources;

import com.bea.alsb.core.containers.IContainer;
import com.bea.wli.config.Ref;

import org.eclipse.core.resources.IResource;

public interface IResourceMetadataService
{
  Ref getRef( IResource resource );

  IResource getResource( Ref ref, IContainer container );
}
