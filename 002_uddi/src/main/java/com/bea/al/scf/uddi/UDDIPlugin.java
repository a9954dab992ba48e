/*
 * Plug-in activator that keeps the running instance in a static field for getDefault and fills the
 * plug-in's image registry. The constructor publishes the instance and stop clears it. When the
 * registry is first built, each Images constant loads its icon from this bundle by path and
 * registers it under that same path. getImage and getImageDescriptor then read the registry
 * through getDefault.
 */
package com.bea.al.scf.uddi;

import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class UDDIPlugin extends AbstractUIPlugin 
{

	// The plug-in ID
	public static final String PLUGIN_ID = "com.bea.alsb.scf.uddi"; //$NON-NLS-1$

	// The shared instance
	private static UDDIPlugin plugin;
    
    /**
     * Icon paths are relative to the bundle root, and each full path also serves as its image
     * registry key.
     */
    public final static String ICON_DIR = "icons/";
    public final static String UDDI_CONNECT_NAME = ICON_DIR + "launch-aler-16.gif";
    public final static String UDDI_SEARCH_ICON_NAME = ICON_DIR + "e_search_results_view.gif";
	
	/**
	 * The constructor
	 */
	public UDDIPlugin() {
	  super();
	  // Published here so static callers, including the Images enum, can reach the registry
	  // through getDefault.
	  plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null once the plug-in is stopping.
		plugin = null;
		super.stop(context);
            
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static UDDIPlugin getDefault() {
		return plugin;
	}

    /* (non-Javadoc)
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
     */
    @Override
    protected void initializeImageRegistry(ImageRegistry registry) {
        // AbstractUIPlugin calls this once, when getImageRegistry first creates the registry.
        for(Images image : Images.values()) {
            image.init(registry);
        }
    }
    
    public static enum Images {
        UDDI_SEARCH_IMAGE(UDDI_SEARCH_ICON_NAME),
        UDDI_CONNECT_ICON(UDDI_CONNECT_NAME)
        ;
        
        private String _key;
        
        private Images(String key) {
            _key = key;
        }
        
        private void init(ImageRegistry registry) {
            ImageDescriptor desc = imageDescriptorFromPlugin(PLUGIN_ID, _key);
            // A missing icon is logged, not thrown, and its key stays unregistered, so getImage
            // and getImageDescriptor return null for it.
            if(desc == null) {
                LoggingService.logWarning("Loading UDDI Images", "ERROR LOADING IMAGE " + _key);
            } else {
                registry.put(_key, desc);
            }
        }
        
        public Image getImage() {
            // The registry creates the Image from its descriptor on first request and owns it, so
            // callers must not dispose it.
            return getDefault().getImageRegistry().get(_key);
        }
        
        public ImageDescriptor getImageDescriptor() {
            return getDefault().getImageRegistry().getDescriptor(_key);
        }
    }
}
