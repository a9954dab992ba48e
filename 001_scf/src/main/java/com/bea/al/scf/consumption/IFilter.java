package com.bea.al.scf.consumption;

/**
 * Filters for limiting service consumption options
 */
public interface IFilter
{

}
