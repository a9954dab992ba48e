// Stand-in for the host IDE's service-bus core: the catalog of resource types.
package com.bea.alsb.core.resources;

public interface IResourceTypeCatalog
{
  IResourceType getResourceType( String id );

  IResourceType getResourceTypeByExt( String extension );
}
