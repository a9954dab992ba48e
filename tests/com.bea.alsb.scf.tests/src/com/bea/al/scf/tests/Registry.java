package com.bea.al.scf.tests;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/** Writes UDDI v3 registry documents of the kind the registry stand-in reads. */
final class Registry
{
  private Registry()
  {
  }

  /** A binding template; a null access point leaves the element out. */
  static String binding( String key, String accessPoint, String tModelKey, String parms )
  {
    // Values are pasted in without escaping, so keys, names, access points and parms must not hold
    // quotes, '<' or '&'.
    return "<bindingTemplate bindingKey='" + key + "'>" + ( accessPoint == null ? "" : "<accessPoint>" + accessPoint + "</accessPoint>" )
      + "<tModelInstanceDetails><tModelInstanceInfo tModelKey='" + tModelKey + "'>"
      + ( parms == null ? "" : "<instanceDetails><instanceParms>" + parms + "</instanceParms></instanceDetails>" )
      + "</tModelInstanceInfo></tModelInstanceDetails></bindingTemplate>";
  }

  /** A service; only WSDL services carry the uddi-org:types category. */
  static String service( String key, String name, boolean wsdl, String... bindings )
  {
    // Bindings are joined in the order given; an empty list still writes an empty bindingTemplates
    // element.
    return "<businessService serviceKey='" + key + "'><name>" + name + "</name><description>" + name + " service</description>"
      + "<bindingTemplates>" + String.join( "", bindings ) + "</bindingTemplates>"
      + ( wsdl ? "<categoryBag><keyedReference tModelKey='uddi:uddi.org:wsdl:types' keyValue='service'/></categoryBag>" : "" )
      + "</businessService>";
  }

  static String business( String key, String name, String... services )
  {
    return "<businessEntity businessKey='" + key + "'><name>" + name + "</name><businessServices>" + String.join( "", services )
      + "</businessServices></businessEntity>";
  }

  static String tModel( String key, String overviewUrl )
  {
    // The tModel's name repeats its key, and the overview is always typed wsdlInterface unless the
    // caller rewrites the text.
    return "<tModel tModelKey='" + key + "'><name>" + key + "</name><overviewDoc><overviewURL useType='wsdlInterface'>" + overviewUrl
      + "</overviewURL></overviewDoc></tModel>";
  }

  /** Writes the registry document into the folder and answers its URL. */
  static URL write( File dir, String... parts ) throws IOException
  {
    // Every part is wrapped in one root element in the UDDI v3 namespace; the file is always named
    // registry.xml in the folder.
    return Fixtures.write( dir, "registry.xml", "<registry xmlns='urn:uddi-org:api_v3'>" + String.join( "", parts ) + "</registry>" )
      .toURI().toURL();
  }
}
