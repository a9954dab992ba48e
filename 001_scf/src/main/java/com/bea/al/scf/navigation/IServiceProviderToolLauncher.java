/*
 * Opens an editor for a navigation entry and reports failure as NavigationException.
 */
package com.bea.al.scf.navigation;

public interface IServiceProviderToolLauncher
{
  void launchEditor( INavigationInfo info ) throws NavigationException;
}
