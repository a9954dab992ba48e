/*
 * Navigation info holding a local UUID (empty by default) and an artifact source URI, both
 * protected; it returns null for the tool launcher.
 */
package com.bea.al.scf.resources;

import com.bea.al.scf.navigation.INavigationInfo;
import com.bea.al.scf.navigation.IServiceProviderToolLauncher;

public class WorkspaceNavigationInfo implements INavigationInfo
{
    private static final long serialVersionUID = -6001835281661227467L;

    protected String _localUuid = "";
    protected String _artifactSourceUri;

    public  IServiceProviderToolLauncher  getServiceProviderToolLauncher()
    {
        return null;
    }
}
