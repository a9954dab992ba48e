/*
 * A serializable per-file entry in the project navigation map that names its launcher.
 */
package com.bea.al.scf.navigation;

import java.io.Serializable;

public interface INavigationInfo extends Serializable
{
  IServiceProviderToolLauncher getServiceProviderToolLauncher();
}
