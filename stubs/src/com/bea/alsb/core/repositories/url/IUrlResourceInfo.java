// Stand-in for the host IDE's service-bus core: a resource imported from a URL.
package com.bea.alsb.core.repositories.url;

import com.bea.alsb.core.repositories.IResourceInfo;

public interface IUrlResourceInfo extends IResourceInfo
{
  /** The text of the URL the resource was read from. */
  String getURI();
}
