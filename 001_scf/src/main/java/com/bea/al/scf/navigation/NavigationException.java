/*
 * A checked exception thrown by IServiceProviderToolLauncher.launchEditor;
 * NavigateToServiceProviderAction.run catches it and passes it to DialogService.showErrorDialog.
 */
package com.bea.al.scf.navigation;

public class NavigationException
  extends Exception
{
  private static final long serialVersionUID = -4055455435647235545L;

  public NavigationException()
  {
   super();
  }

  public NavigationException(String message, Throwable cause)
  {
   super(message, cause);
  }

  public NavigationException(String message)
  {
   super(message);
  }

  public NavigationException(Throwable cause)
  {
   super(cause);
  }
}
