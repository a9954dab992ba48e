/*
 * Declares an empty public class with no members or behavior.
 */
package com.bea.al.scf.resources;

public class WorkspaceUuidUtil {
}
