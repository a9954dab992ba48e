package com.bea.al.scf;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class AlscfPlugin extends AbstractUIPlugin 
{

	// The plug-in ID
	public static final String PLUGIN_ID = "com.bea.alsb.scf"; //$NON-NLS-1$

	// The shared instance
	private static AlscfPlugin plugin;

	/**
	 * The constructor
	 */
	public AlscfPlugin() {
	  super();
	  // Set here so getDefault returns this instance as soon as the activator exists, before start
	  // runs.
	  plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// From this point on, getDefault returns null.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static AlscfPlugin getDefault() {
		return plugin;
	}
}
