package com.bea.al.scf.resources;

/**
 * Small stub placeholder for Navigation information from an ALER node to the
 * originating project.
 * 
 */
public class AlerNavigationInfo extends WorkspaceNavigationInfo
{
  /**
   * The serialVersionUID is fixed so that serialized instances stay compatible with this class.
   */
  private static final long serialVersionUID = 4575028298173053058L;
}
