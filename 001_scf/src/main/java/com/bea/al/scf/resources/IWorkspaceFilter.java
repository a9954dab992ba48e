/*
 * Declares no members of its own; it only narrows IFilter to a distinct type.
 */
package com.bea.al.scf.resources;

import com.bea.al.scf.consumption.IFilter;

public interface IWorkspaceFilter extends IFilter
{
}
