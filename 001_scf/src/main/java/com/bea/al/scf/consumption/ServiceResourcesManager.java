/*
 * Builds service resource objects from the contributions to one Eclipse extension point. Each
 * configuration element names a class in its serviceResourceClass attribute, and the registry
 * instantiates that class. If the instance is an AbstractServiceResource, it also receives the
 * element's id, name and description attributes. getServiceResource returns the first element with
 * a given id that instantiates without error, while getServiceResources returns every element that
 * does. Elements whose class cannot be created are logged and skipped, so neither method throws
 * for them.
 */
package com.bea.al.scf.consumption;

import com.bea.al.scf.AlscfPlugin;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Utilities for managing registered service consumption resources contributed
 * through the extension point com.bea.alsb.scf.service_resource.
 */
public class ServiceResourcesManager
{
    public static final String SERVICE_RESOURCE_ID = "com.bea.alsb.scf.service_resource";

    /**
     * Attribute that names the class to instantiate.
     */
    private static final String SERVICE_RESOURCE_ATTR = "serviceResourceClass";
  
    private static final String ID_ATTR = "id";
    private static final String NAME_ATTR = "name";
    private static final String DESCRIPTION_ATTR = "description";
  
    /**
     * Static helpers only; never instantiated.
     */
    private ServiceResourcesManager() { }

    /**
     * Finds the resource with given id.
     * @param id
     */
    public static IServiceResource getServiceResource(String id)
    {
      IExtensionRegistry registry = Platform.getExtensionRegistry();
      IConfigurationElement[] configurationElements =
            registry.getConfigurationElementsFor(SERVICE_RESOURCE_ID);
      for (IConfigurationElement element : configurationElements)
      {
        // id must be non-null; elements without an id attribute give null here and simply do not
        // match.
        if (id.equals(element.getAttribute(ID_ATTR)))
        {
            try 
            {
                IServiceResource res = (IServiceResource)element.createExecutableExtension(SERVICE_RESOURCE_ATTR);
                if ( res instanceof AbstractServiceResource )
                {
                  ((AbstractServiceResource)res).setId(element.getAttribute(ID_ATTR));
                  ((AbstractServiceResource)res).setName(element.getAttribute(NAME_ATTR));
                  ((AbstractServiceResource)res).setDescription(element.getAttribute(DESCRIPTION_ATTR));
                }      
                return res;
            }
            catch (CoreException ex) 
            { 
                // The failing element is logged and the search goes on, so a later element with
                // the same id can still be returned.
                LoggingService.logException(AlscfPlugin.getDefault(),ex);
            }
        }
      }  
      // Null when no element has the id or every matching one failed.
      return null;
    }
  
    /**
     * Returns a list of all registered service resources.
     */
    public static List<IServiceResource> getServiceResources()
    {
      IExtensionRegistry registry = Platform.getExtensionRegistry();
      IConfigurationElement[] configurationElements =
            registry.getConfigurationElementsFor(SERVICE_RESOURCE_ID);
      // Sized for all elements; each element that fails leaves the list one shorter.
      List<IServiceResource> resources = new ArrayList<IServiceResource>(configurationElements.length);
      for (IConfigurationElement element : configurationElements) 
      {
        try 
        {
          IServiceResource res = (IServiceResource)element.createExecutableExtension(SERVICE_RESOURCE_ATTR);
          resources.add(res);       
          // Adding before the attributes are set is harmless, since the list holds the same object
          // that is filled in here.
          if ( res instanceof AbstractServiceResource )
          {
            ((AbstractServiceResource)res).setId(element.getAttribute(ID_ATTR));
            ((AbstractServiceResource)res).setName(element.getAttribute(NAME_ATTR));
            ((AbstractServiceResource)res).setDescription(element.getAttribute(DESCRIPTION_ATTR));
          } 
        }
        catch (CoreException ex) 
        { 
            LoggingService.logException(AlscfPlugin.getDefault(),ex);
        }
      }        
      // Each call creates new instances, in registry order.
      return resources;
    }
}
