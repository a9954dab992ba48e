/*
 * Failure reported as a warning; the consumption dialog then stays open.
 */
package com.bea.al.scf.consumption;

public class ServiceResourceWarningException extends ServiceResourceException
{
  public ServiceResourceWarningException(String message)
  {
    super(message);
  }  
}
