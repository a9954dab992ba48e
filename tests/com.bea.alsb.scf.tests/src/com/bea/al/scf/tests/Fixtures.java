/*
 * Shared test helpers: a fresh project per name with a wsdl folder, WSDL and schema text, files in
 * temp directories and a local HTTP server that serves a directory. Tests write files with
 * java.io, so members refreshes the folder before it lists it.
 */
package com.bea.al.scf.tests;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/** Projects, WSDL documents and an HTTP server on 127.0.0.1 for the tests. */
final class Fixtures
{
  /**
   * Static helpers only; never instantiated.
   */
  private Fixtures()
  {
  }

  /** A fresh open project with a folder "wsdl". */
  static IProject project( String name ) throws CoreException
  {
    // An existing project is deleted along with its contents first, so each call starts empty.
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject( name );
    if( project.exists() )
      project.delete( true, true, null );
    project.create( null );
    project.open( null );
    project.getFolder( "wsdl" ).create( true, true, null );
    return project;
  }

  static IFolder wsdlFolder( IProject project )
  {
    return project.getFolder( "wsdl" );
  }

  /** Names of the files in the folder, after a refresh, sorted. */
  static String members( IFolder folder ) throws CoreException
  {
    // Files written through java.io are unknown to the workspace until a refresh; depth one covers
    // direct members.
    folder.refreshLocal( IResource.DEPTH_ONE, null );
    java.util.List<String> names = new java.util.ArrayList<String>();
    for( IResource r : folder.members() )
      names.add( r.getName() );
    // Sorted so the result does not depend on the order the workspace lists members.
    java.util.Collections.sort( names );
    return String.join( ",", names );
  }

  /** A WSDL that imports the schema at this location (none when null). */
  static String wsdl( String schemaLocation )
  {
    // Example: wsdl("types.xsd") gives a definitions element with a types section importing
    // namespace urn:t:types from types.xsd; wsdl(null) gives only the service S.
    return "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'>"
      + ( schemaLocation == null ? "" : "<types><xsd:schema targetNamespace='urn:t'><xsd:import namespace='urn:t:types' schemaLocation='"
        + schemaLocation + "'/></xsd:schema></types>" )
      + "<service name='S'/></definitions>";
  }

  static final String XSD = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t:types'/>";

  static File write( File dir, String name, String content ) throws IOException
  {
    File file = new File( dir, name );
    // Creates parent folders so names such as "svc/a.wsdl" work.
    file.getParentFile().mkdirs();
    Files.write( file.toPath(), content.getBytes( StandardCharsets.UTF_8 ) );
    return file;
  }

  static File tempDir() throws IOException
  {
    return Files.createTempDirectory( "scf" ).toFile();
  }

  /** Serves the files of the folder on 127.0.0.1 on a free port; 404 for missing files. */
  static HttpServer serve( final File dir ) throws IOException
  {
    // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
    // default.
    HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
    server.createContext( "/", exchange -> {
      // getPath excludes the query, so "svc?wsdl=a%20b" serves the file svc.
      File file = new File( dir, exchange.getRequestURI().getPath() );
      byte[] body = file.isFile() ? Files.readAllBytes( file.toPath() ) : new byte[ 0 ];
      // A length of -1 sends no body, used for missing files and for empty ones; an empty existing
      // file still answers 200.
      exchange.sendResponseHeaders( file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length );
      exchange.getResponseBody().write( body );
      exchange.close();
    } );
    server.start();
    return server;
  }

  static String url( HttpServer server, String path )
  {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
  }
}
