/*
 * Checks that the core and UDDI plug-ins start and that ServiceResourcesManager lists the five
 * built-in service resources from the extension registry, each with a non-empty name and
 * description. It also checks lookup by id: the URI and UDDI ids give their own resource classes,
 * an unknown id gives null. Every image in the UDDI plug-in's image enum must load.
 */
package com.bea.al.scf.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.al.scf.AlscfPlugin;
import com.bea.al.scf.consumption.IServiceResource;
import com.bea.al.scf.consumption.ServiceConsumptionAction;
import com.bea.al.scf.consumption.ServiceResourcesManager;
import com.bea.al.scf.resources.UriServiceResource;
import com.bea.al.scf.uddi.UDDIPlugin;
import com.bea.al.scf.uddi.resources.UddiServiceResource;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The plug-ins start and their resources come from the extension registry. */
public class ServiceResourcesManagerTest
{
  @Test
  public void builtInResourcesAreRegisteredWithIdNameAndDescription()
  {
    // A non-null dialog settings object shows the core plug-in has been started.
    assertNotNull( AlscfPlugin.getDefault().getDialogSettings() );
    // Indexing by id lets each built-in id be checked whether or not other resources are
    // registered; a repeated id keeps the last one listed.
    Map<String, IServiceResource> byId = new HashMap<String, IServiceResource>();
    for( IServiceResource r : ServiceResourcesManager.getServiceResources() )
      byId.put( r.getId(), r );
    for( String id : new String[] { ServiceConsumptionAction.FILE_SYSTEM_RESOURCE_ID, ServiceConsumptionAction.URI_SERVICE_RESOURCE_ID,
      ServiceConsumptionAction.WORKSPACE_RESOURCE_ID, ServiceConsumptionAction.ALER_RESOURCE_ID, ServiceConsumptionAction.UDDI_RESOURCE_ID } )
    {
      assertFalse( byId.get( id ).getName().isEmpty(), id );
      assertFalse( byId.get( id ).getDescription().isEmpty(), id );
    }
    IServiceResource uri = ServiceResourcesManager.getServiceResource( ServiceConsumptionAction.URI_SERVICE_RESOURCE_ID );
    assertTrue( uri instanceof UriServiceResource );
    assertEquals( "URI", uri.getName() );
    // Lookup by id is expected to give the same description as the full listing.
    assertEquals( byId.get( uri.getId() ).getDescription(), uri.getDescription() );
    // An unknown id yields null rather than an exception.
    assertNull( ServiceResourcesManager.getServiceResource( "no.such.resource" ) );
  }

  @Test
  public void uddiPluginRegistersItsImagesAndResource()
  {
    assertNotNull( UDDIPlugin.getDefault() );
    // The image name is the failure message, so a missing image is named in the report.
    for( UDDIPlugin.Images image : UDDIPlugin.Images.values() )
      assertNotNull( image.getImage(), image.name() );
    assertTrue( ServiceResourcesManager.getServiceResource( ServiceConsumptionAction.UDDI_RESOURCE_ID ) instanceof UddiServiceResource );
  }
}
