/*
 * Tests FileUtils on zips built in temp directories: unpacking, including entries whose paths
 * leave the target. It also covers copying URLs to files over file: and a local HTTP server, path
 * and name helpers, listings and deletion. The last test checks ObjectUtil's null-aware equality
 * and hashing.
 */
package com.bea.al.scf.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.al.scf.util.FileUtils;
import com.bea.al.scf.util.ObjectUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/** The file and object utilities. */
public class FileUtilsTest
{
  /**
   * Arguments alternate entry name and content. Every call writes a.zip in the given directory,
   * replacing the zip from the previous call.
   */
  private static File zip( File dir, String... namesAndContents ) throws IOException
  {
    File zip = new File( dir, "a.zip" );
    try( ZipOutputStream out = new ZipOutputStream( new FileOutputStream( zip ) ) )
    {
      for( int i = 0; i < namesAndContents.length; i += 2 )
      {
        out.putNextEntry( new ZipEntry( namesAndContents[ i ] ) );
        out.write( namesAndContents[ i + 1 ].getBytes() );
      }
    }
    return zip;
  }

  @Test
  public void zipEntriesUnpackInsideTheTargetOnly() throws Exception
  {
    File dir = Fixtures.tempDir();
    File target = new File( dir, "out" );
    FileUtils.explodeZipFile( zip( dir, "d/a.txt", "alpha", "b.txt", "beta" ), target );
    assertEquals( "alpha", FileUtils.readFileAsString( new File( target, "d/a.txt" ) ) );
    assertEquals( "beta", FileUtils.slurp( new File( target, "b.txt" ) ) );
    File single = new File( dir, "single" );
    // A single entry keeps its path inside the zip, so it lands under single/d/a.txt.
    FileUtils.explodeFileFromZip( zip( dir, "d/a.txt", "alpha" ), "d/a.txt", single );
    assertEquals( "alpha", FileUtils.readFileAsString( new File( single, "d/a.txt" ) ) );

    // An entry whose name climbs out with ".." must be refused by both unpack methods.
    File evil = zip( dir, "../evil.txt", "x" );
    IOException e = assertThrows( IOException.class, () -> FileUtils.explodeZipFile( evil, target ) );
    assertTrue( e.getMessage().contains( "outside of the target directory" ) );
    assertThrows( IOException.class, () -> FileUtils.explodeFileFromZip( evil, "../evil.txt", target ) );
    // Nothing may be written beside the target, even though the calls fail.
    assertFalse( new File( dir, "evil.txt" ).exists() );
  }

  @Test
  public void urlIsCopiedToAFileUnlessItWouldOverwriteOrFails() throws Exception
  {
    File dir = Fixtures.tempDir();
    File source = Fixtures.write( dir, "s.wsdl", "<definitions/>" );
    File target = new File( dir, "copy/t.wsdl" );
    assertTrue( FileUtils.copyURLSourceToFile( source.toURI().toURL(), target, false ) );
    assertEquals( "<definitions/>", FileUtils.readFileAsString( target ) );
    // With the third argument false, an existing target makes the second copy throw instead of
    // overwriting.
    assertThrows( IOException.class, () -> FileUtils.copyURLSourceToFile( source.toURI().toURL(), target, false ) );
    File empty = Fixtures.write( dir, "empty", "" );
    // An empty source is refused even when overwriting is allowed.
    assertThrows( IOException.class, () -> FileUtils.copyURLSourceToFile( empty.toURI().toURL(), target, true ) );
    HttpServer server = Fixtures.serve( dir );
    try
    {
      // A 404 from the server surfaces as an IOException starting with "Cannot read".
      IOException e = assertThrows( IOException.class,
        () -> FileUtils.copyURLSourceToFile( new URL( Fixtures.url( server, "missing" ) ), target, true ) );
      assertTrue( e.getMessage().startsWith( "Cannot read " ), e.getMessage() );
      assertTrue( FileUtils.copyURLSourceToFile( new URL( Fixtures.url( server, "s.wsdl" ) ), target, true ) );
    }
    finally
    {
      server.stop( 0 );
    }
  }

  @Test
  public void pathsNamesAndListings() throws Exception
  {
    File root = Fixtures.tempDir();
    File child = Fixtures.write( root, "b/c.txt", "c" );
    Fixtures.write( root, "b/d/e.TXT", "e" );
    Fixtures.write( root, "f.xml", "f" );
    assertEquals( "b/c.txt", FileUtils.getRelativePathFromRoot( root, child ) );
    // A file outside the given root gives null.
    assertNull( FileUtils.getRelativePathFromRoot( new File( root, "b/d" ), child ) );
    assertNull( FileUtils.getRelativePathFromRoot( child, child ) );
    // A directory relative to itself gives an empty path, whereas a file passed as its own root
    // gives null.
    assertEquals( "", FileUtils.getRelativePathFromRoot( new File( root, "b" ), new File( root, "b" ) ) );
    // "rootx" starts with the root's path string but is a sibling, so a plain prefix match would
    // be wrong here.
    assertNull( FileUtils.getRelativePathFromRoot( root, Fixtures.write( new File( root.getPath() + "x" ), "g.txt", "g" ) ) );
    assertEquals( "wsdl", FileUtils.getExtension( "a/b.c.wsdl" ) );
    assertNull( FileUtils.getExtension( "abc" ) );
    // The query stays part of the file name, and a URL with no path falls back to the host.
    assertEquals( "y.wsdl?wsdl", FileUtils.getUrlFileName( new URL( "http://h/x/y.wsdl?wsdl" ) ) );
    assertEquals( "h", FileUtils.getUrlFileName( new URL( "http://h" ) ) );
    // A fresh relative name in the working directory is valid, while one inside a directory that
    // does not exist is not.
    assertTrue( FileUtils.checkFileNameIsValid( "scf-" + System.nanoTime() + ".txt" ) );
    assertFalse( FileUtils.checkFileNameIsValid( "no-such-dir-" + System.nanoTime() + "/a" ) );
    // Recursive search finds c.txt and e.TXT, two files, so the extension match ignores case.
    // Without recursion it finds none, since the root holds only f.xml.
    assertEquals( 2, FileUtils.getFilesWithExtension( root, "txt", true ).length );
    assertEquals( 0, FileUtils.getFilesWithExtension( root, "txt", false ).length );
    assertEquals( "[b]", Arrays.toString( Arrays.stream( FileUtils.getSubdirectories( root ) ).map( File::getName ).toArray() ) );
    FileUtils.writeFile( child, "new" );
    assertEquals( "new", FileUtils.slurp( new StringReader( FileUtils.readFileAsString( child ) ) ) );
    File temp = FileUtils.createTempDir( "scf-temp-" + System.nanoTime() );
    assertTrue( temp.isDirectory() );
    FileUtils.deleteRecursive( root );
    FileUtils.deleteRecursive( temp );
    assertFalse( root.exists() || temp.exists() );
  }

  @Test
  public void objectUtilComparesAndHashesWithNulls()
  {
    assertTrue( ObjectUtil.equalsWithNull( null, null ) );
    assertFalse( ObjectUtil.equalsWithNull( "a", null ) || ObjectUtil.equalsWithNull( null, "a" ) );
    // The order of the arguments changes the hash.
    assertNotEquals( ObjectUtil.hashCodeWithNull( null, "a" ), ObjectUtil.hashCodeWithNull( "a", null ) );
    // Varargs and a List of the same elements hash alike.
    assertEquals( ObjectUtil.hashCodeWithNull( "a", "b" ), ObjectUtil.hashCodeWithNull( Arrays.asList( "a", "b" ) ) );
    assertThrows( IllegalArgumentException.class, () -> ObjectUtil.hashCodeWithNull( (Object[]) null ) );
    String s = ObjectUtil.unsafeCast( (Object) "x" );
    assertArrayEquals( new String[] { "x" }, new String[] { s } );
  }
}
