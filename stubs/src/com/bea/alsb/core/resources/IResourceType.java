// Stand-in for the host IDE's service-bus core: a kind of resource (WSDL, XML schema).
package com.bea.alsb.core.resources;

public interface IResourceType
{
  String getId();

  String getDefaultExtension();
}
