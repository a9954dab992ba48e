// Stand-in for the host IDE's configuration reference: a resource's type id and its path of names
// (project, folders, local name).
package com.bea.wli.config;

import java.util.Arrays;

public class Ref
{
  public static final String PROJECT_REF = "Project"; //$NON-NLS-1$
  public static final String FOLDER_REF = "Folder"; //$NON-NLS-1$

  private final String _typeId;
  private final String[] _names;

  public Ref( String typeId, String... names )
  {
    _typeId = typeId;
    _names = names;
  }

  public String getTypeId()
  {
    return _typeId;
  }

  public String[] getNames()
  {
    return _names.clone();
  }

  public String getLocalName()
  {
    return _names[ _names.length - 1 ];
  }

  public boolean isProjectRef()
  {
    return PROJECT_REF.equals( _typeId );
  }

  public boolean isFolderRef()
  {
    return FOLDER_REF.equals( _typeId );
  }

  @Override
  public boolean equals( Object o )
  {
    return o instanceof Ref && _typeId.equals( ( (Ref) o )._typeId ) && Arrays.equals( _names, ( (Ref) o )._names );
  }

  @Override
  public int hashCode()
  {
    return _typeId.hashCode() * 31 + Arrays.hashCode( _names );
  }

  @Override
  public String toString()
  {
    return _typeId + ":" + String.join( "/", _names ); //$NON-NLS-1$ //$NON-NLS-2$
  }
}
