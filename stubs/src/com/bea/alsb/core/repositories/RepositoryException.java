// Stand-in for the host IDE's service-bus core: a repository could not be created or read.
package com.bea.alsb.core.repositories;

public class RepositoryException extends Exception
{
  private static final long serialVersionUID = 1L;

  public RepositoryException( String message, Throwable cause )
  {
    super( message, cause );
  }
}
