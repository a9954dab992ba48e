/*
 * Static helpers for path strings, text file reading and writing, directory listing and deletion,
 * zip extraction, and copying a URL's content to a file. URL copying opens the connection, rejects
 * HTTP answers other than 200, and passes the stream to writeStreamSourceToFile. That method first
 * has prepareTargetFile apply the overwrite rule and create the parent folders and the file. Zip
 * extraction resolves each entry through resolveZipEntryFile, which rejects any entry whose
 * canonical path lies outside the target directory, and it skips entries whose file already
 * exists. Recursive listing and deletion both walk folders through getSubdirectories.
 */
package com.bea.al.scf.util;

import com.bea.al.scf.messages.ScfMessages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.Platform;

/**
 * static methods for various file operations.
 */
public final class FileUtils
{
    /**
     * Separator searched for by getExtension.
     */
    public static final char EXTENSION_SEPARATOR = '.';

    /**
     * Chunk size used when reading a file or copying a URL stream to a file.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * System property naming the temp folder, used by checkFileNameIsValid and createTempDir.
     */
    private static final String DIR_TEMP = "java.io.tmpdir"; //$NON-NLS-1$


    private FileUtils()
    {
    }


    /**
     * Returns the text after the last '.', or null if there is none or the path is null.
     */
    public static String getExtension( final String path )
    {
        if( path == null )
            return null;

        // The search covers the whole path. Examples: "a/b.tar.gz" gives "gz", "a.b/c" gives
        // "b/c", and "name." gives "".
        final int extensionPos = path.lastIndexOf( EXTENSION_SEPARATOR );

        if( extensionPos >= 0 )
            return path.substring( extensionPos + 1 );
        else
            return null;
    }


    /**
     * Returns null when either file is null or missing, when root is a plain file, or when child
     * is not under root; both are compared by canonical path, so links and ".." segments are
     * resolved first.
     */
    public static String getRelativePathFromRoot( final File root, final File child ) throws IOException
    {
        if( ( root == null ) || ( child == null ) )
            return null;

        if( root.isFile() )
            return null;

        if( !root.exists() || !child.exists() )
            return null;

        final String rootPath = root.getCanonicalPath();
        final String childPath = child.getCanonicalPath();

        // A child equal to the root is the empty relative path.
        if( childPath.equals( rootPath ) )
            return ""; //$NON-NLS-1$

        // The prefix ends with a separator, so a sibling such as "/a2" does not pass as inside "/a".
        final String rootPrefix = rootPath.endsWith( File.separator ) ? rootPath : rootPath + File.separator;
        if( !childPath.startsWith( rootPrefix ) )
            return null;

        // Example: root C:\a and child C:\a\b\c.txt give "b/c.txt", with backslashes turned into
        // forward slashes.
        return childPath.substring( rootPrefix.length() ).replace( '\\', '/' );
    }


    /**
     * Will return true if the file name is valid. Not optimized.
     */
    public static boolean checkFileNameIsValid( final String fileName )
    {
        File file = null;
        boolean result = false;

        // The name is tested by actually creating a file with it in the temp folder. A name that
        // already exists there gives false because createNewFile returns false, and a name that
        // points into a missing subfolder throws and also gives false.
        final String tmp = System.getProperty( DIR_TEMP );
        try
        {
            file = new File( tmp, fileName );
            result = file.createNewFile();
        }
        catch( final IOException ioe )
        {
            return false;
        }
        // will catch everything including illegal argument
        catch( final Exception f )
        {
            // illegal characters used
            return false;
        }

        // remove actual file. not needed.
        try
        {
            // The file is removed only if this call created it, so a file that was already there
            // is never deleted.
            if( result )
                file.delete();
        }
        catch( final Exception e )
        {
        }

        return result;
    }


    public static String slurp( final File file ) throws IOException
    {
        if( file == null )
            return null;

        // The reader is closed in the finally block even when reading fails.
        final FileReader reader = new FileReader( file );

        try
        {
            return slurp( reader );
        }
        finally
        {
            reader.close();
        }
    }


    /**
     * Slurp all the contents of a reader and return them as a string.
     */
    public static String slurp( final Reader reader ) throws IOException
    {
        if( reader == null )
            return null;

        int length;
        // The 1000 is only the starting capacity; the buffer grows as chunks of up to 4096 chars
        // are appended.
        final StringBuffer buf = new StringBuffer( 1000 );
        final BufferedReader bufReader = new BufferedReader( reader );
        final char[] b = new char[ DEFAULT_BUFFER_SIZE ];
        while( ( length = bufReader.read( b ) ) != -1 )
        {
            buf.append( b, 0, length );
        }

        return buf.toString();
    }


    public static String readFileAsString( final File file ) throws IOException
    {
        final char[] b = new char[ DEFAULT_BUFFER_SIZE ];
        final StringBuffer sb = new StringBuffer();
        int retval = 0;

        // FileReader uses the platform default encoding.
        final FileReader fr = new FileReader( file );
        try
        {
            while( retval != -1 )
            {
                retval = fr.read( b, 0, b.length );
                // A read that returns 0 appends nothing; the loop ends only on -1.
                if( retval > 0 )
                {
                    sb.append( b, 0, retval );
                }
            }
        }
        finally
        {
            try
            {
                fr.close();
            }
            catch( final IOException e )
            {
            }
        }

        // Close errors are ignored; a read failure is thrown after the reader is closed.
        return sb.toString();
    }


    public static void writeFile( final File file, final String contents ) throws IOException
    {
        // Replaces any existing contents, using the platform default encoding.
        final FileWriter fw = new FileWriter( file );
        final BufferedWriter out = new BufferedWriter( fw );
        try
        {
            out.write( contents );
        }
        finally
        {
            // Closing the BufferedWriter flushes it and also closes the FileWriter.
            out.close();
        }
    }


    public static File[] getSubdirectories( final File directory ) throws IOException
    {
        // A null, missing or plain-file argument gives an empty array rather than null.
        if( ( directory == null ) || !directory.exists() || directory.isFile() )
            return new File[ 0 ];

        // Returns null if the directory cannot be listed; recurseDirectory iterates the result
        // without a check.
        return directory.listFiles( new FileFilter()
        {
            public boolean accept( final File f )
            {
                return f.isDirectory();
            }
        } );
    }


    public static File[] getFilesWithExtension( final File directory, final String extension, final boolean recurse )
            throws IOException
    {
        if( ( directory == null ) || !directory.exists() || directory.isFile() )
            return new File[ 0 ];

        final FilenameFilter filter = new FilenameFilter()
        {
            public boolean accept( final File dir, final String name )
            {
                // Each name is checked as a File in its own folder so that subfolders are left
                // out.
                final File f = new File( dir, name );
                if( f.isDirectory() )
                    return false;

                if( extension == null )
                    return true;

                // The suffix is compared without regard to case and exactly as given. Example:
                // "xml" also matches "fooxml", so pass ".xml" to require the dot; a null extension
                // accepts every file.
                if( name.length() >= extension.length() )
                {
                    final String suffix = name.substring( name.length() - extension.length() );
                    return extension.equalsIgnoreCase( suffix );
                }

                return false;
            }
        };

        // The recursive walk collects files depth first, with each folder's own files added before
        // those of its subfolders.
        if( recurse )
        {
            final List< File > files = new ArrayList< File >();
            recurseDirectory( directory, filter, files );
            return files.toArray( new File[ files.size() ] );
        }
        else
        {
            return directory.listFiles( filter );
        }
    }


    //
    // utility methods
    //

    private static void recurseDirectory( final File directory, final FilenameFilter filter, final List< File > files )
            throws IOException
    {
        // First add files to current working list
        files.addAll( Arrays.asList( directory.listFiles( filter ) ) );

        // Then process each subdirectory in turn
        final File[] subdirectories = getSubdirectories( directory );
        for( int i = 0; i < subdirectories.length; i++ )
        {
            recurseDirectory( subdirectories[ i ], filter, files );
        }
    }


    public static void deleteRecursive( final File folder ) throws IOException
    {
        if( ( folder == null ) || !folder.exists() || folder.isFile() )
            return;

        final File[] subdirectories = getSubdirectories( folder );
        // Subfolders are emptied and removed first, so the folder itself holds only plain files
        // when its own files are deleted.
        for( int i = 0; ( subdirectories != null ) && ( i < subdirectories.length ); i++ )
        {
            deleteRecursive( subdirectories[ i ] );
        }

        // A folder that cannot be listed gives null; it is then left as it is.
        final File[] files = folder.listFiles();
        for( int i = 0; ( files != null ) && ( i < files.length ); i++ )
        {
            // The results of delete are not checked, so the method gives no sign of anything it
            // could not remove.
            files[ i ].delete();
        }

        folder.delete();
    }


    public static File createTempDir( final String dirName ) throws Exception
    {
        final String sysTemp = System.getProperty( DIR_TEMP );
        final File toolTempDir = new File( sysTemp, dirName );
        // The result of mkdirs is ignored, and a folder that already exists is returned with its
        // current contents.
        toolTempDir.mkdirs(); // create in case it does not exist
        return toolTempDir;
    }


    public static boolean copyURLSourceToFile( final URL url, final File target, final boolean overwriteTarget )
            throws IOException
    {
        BufferedInputStream bis = null;
        try
        {
            final URLConnection urlConnection = url.openConnection();
            // Only HTTP connections are checked for a 200 answer; other schemes go straight to
            // reading. Example: a 404 answer throws an IOException that names the URL and the
            // server's response message.
            if( urlConnection instanceof HttpURLConnection )
            {
                final HttpURLConnection httpConnection = ( HttpURLConnection )urlConnection;
                if( httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK )
                    throw new IOException(
                                           MessageFormat.format(
                                                                 ScfMessages.FileUtils_files_url_bad_http_connection,
                                                                 new Object[] { url, httpConnection.getResponseMessage() } ) );
            }

            bis = new BufferedInputStream( urlConnection.getInputStream() );
            // writeStreamSourceToFile also closes bis; closing a BufferedInputStream a second time
            // does nothing.
            return writeStreamSourceToFile( bis, target, overwriteTarget );
        }

        finally
        {
            if( bis != null )
            {
                try
                {
                    bis.close();
                }
                catch( final Exception e )
                {
                }
            }
        }
    }


    public static void explodeZipFile( final File zipFile, final File targetDir ) throws Exception
    {
        final ZipFile zipFileObj = new ZipFile( zipFile );
        try
        {
            int cnt;
            // One 100 KB buffer is reused for every entry.
            final byte[] b = new byte[ 102400 ];

            final Enumeration< ? > entries = zipFileObj.entries();
            while( entries.hasMoreElements() )
            {
                final ZipEntry ze = ( ZipEntry )entries.nextElement();
                final String fileName = ze.getName();
                final int size = ( int )ze.getSize();

                final InputStream in = zipFileObj.getInputStream( ze );

                // An entry that resolves outside targetDir throws an IOException and stops the
                // whole extraction.
                final File c = resolveZipEntryFile( targetDir, fileName );
                // Existing files and folders are left as they are and are never overwritten.
                if( !c.exists() )
                {
                    // create the directory
                    if( ze.isDirectory() )
                    {
                        c.mkdirs();
                    }
                    // create the file
                    else
                    {
                        final File parentFile = c.getParentFile();
                        // Parent folders are created here because an archive may list a file
                        // before its folder entry, or may have no folder entries at all.
                        if( ( parentFile != null ) && !parentFile.exists() )
                            parentFile.mkdirs();

                        OutputStream out = null;
                        try
                        {
                            out = new FileOutputStream( c );
                            cnt = 0;
                            // Copies until size bytes are written, since one read can return fewer
                            // bytes than the buffer holds. Example: a 250,000-byte entry needs at
                            // least three reads of the 102,400-byte buffer.
                            while( cnt < size )
                            {
                                final int num = in.read( b );
                                out.write( b, 0, num );
                                cnt += num;
                            }
                        }
                        finally
                        {
                            if( out != null )
                            {
                                try
                                {
                                    out.close();
                                }
                                catch( final IOException e )
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
        finally
        {
            // Closing the ZipFile also closes the entry streams obtained from it.
            zipFileObj.close();
        }
    }


    /**
     * Extracts only the named entry and keeps its path inside the archive under targetDir; if the
     * entry is missing, the method returns without doing anything.
     */
    public static void explodeFileFromZip( final File zipFile, final String fileName, final File targetDir )
            throws Exception
    {
        final ZipFile zipFileObj = new ZipFile( zipFile );
        try
        {
            final ZipEntry ze = zipFileObj.getEntry( fileName );
            if( ze == null )
                return;

            int cnt;
            final int size = ( int )ze.getSize();
            // The buffer is sized to the whole entry.
            final byte[] b = new byte[ size ];
            final File c = resolveZipEntryFile( targetDir, fileName );
            final File newdir = c.getParentFile();
            // The parent folder is created even when the file itself already exists and is then
            // skipped.
            if( !newdir.exists() )
                newdir.mkdirs();

            final InputStream in = zipFileObj.getInputStream( ze );
            if( !c.exists() )
            {
                final File parentFile = c.getParentFile();
                if( ( parentFile != null ) && !parentFile.exists() )
                    parentFile.mkdirs();

                OutputStream out = null;
                try
                {
                    out = new FileOutputStream( c );
                    cnt = 0;
                    while( cnt < size )
                    {
                        final int num = in.read( b );
                        out.write( b, 0, num );
                        cnt += num;
                    }
                }
                finally
                {
                    if( out != null )
                    {
                        try
                        {
                            out.close();
                        }
                        catch( final IOException e )
                        {
                        }
                    }
                }
            }
        }
        finally
        {
            zipFileObj.close();
        }
    }


    private static File resolveZipEntryFile( final File targetDir, final String entryName ) throws IOException
    {
        final File entryFile = new File( targetDir, entryName );
        // "." resolves to the target folder's own canonical path. A separator is appended so that
        // a sibling folder whose name starts with the same text is not counted as inside. Example:
        // with target /out, the entry "../out2/x" resolves to /out2/x, which does not start with
        // "/out/" and is rejected.
        String basePath = new File( targetDir, "." ).getCanonicalPath(); //$NON-NLS-1$
        final String entryPath = entryFile.getCanonicalPath();
        if( !basePath.endsWith( File.separator ) )
            basePath = basePath + File.separator;

        // The second test accepts an entry that resolves to the target folder itself. Example: the
        // entry "." gives /out, and /out plus a separator equals the base path.
        if( !entryPath.startsWith( basePath ) && !( entryPath + File.separator ).equals( basePath ) )
            throw new IOException( "Zip entry is outside of the target directory: " + entryName ); //$NON-NLS-1$

        return entryFile;
    }


    private static boolean writeStreamSourceToFile( final BufferedInputStream bis, final File target,
            final boolean overwriteTarget ) throws IOException
    {
        // The checks run before the output stream is opened, so a refused overwrite leaves the
        // existing file untouched.
        prepareTargetFile( target, overwriteTarget );

        BufferedOutputStream bos = null;
        int bytesRead = 0;
        try
        {
            bos = new BufferedOutputStream( new FileOutputStream( target ) );
            final byte[] chunk = new byte[ DEFAULT_BUFFER_SIZE ];

            bytesRead = bis.read( chunk );

            // An empty source is an error; the empty file that prepareTargetFile created is left
            // in place.
            if( bytesRead == -1 )
                throw new IOException( ScfMessages.FileUtils_files_io_write_input_empty );

            bos.write( chunk, 0, bytesRead );
            while( ( bytesRead = bis.read( chunk ) ) > 0 )
            {
                bos.write( chunk, 0, bytesRead );
            }

            return true;
        }

        finally
        {
            // The caller's input stream is closed here as well as the output stream.
            if( bis != null )
            {
                try
                {
                    bis.close();
                }
                catch( final Exception e )
                {
                }
            }

            if( bos != null )
            {
                try
                {
                    bos.close();
                }
                catch( final Exception e )
                {
                }
            }

        }
    }


    private static void prepareTargetFile( final File target, final boolean overwriteTarget ) throws IOException
    {
        if( target == null )
            throw new IOException( ScfMessages.FileUtils_args_target_file_null );

        if( !overwriteTarget && target.exists() )
            throw new IOException( MessageFormat.format( ScfMessages.FileUtils_files_io_write_cannot_overwrite,
                                                         new Object[] { target.getCanonicalPath() } ) );

        // Missing parent folders are created; if that fails, the error names the parent path.
        if( !target.getParentFile().exists() && !target.getParentFile().mkdirs() )
            throw new IOException( MessageFormat.format( ScfMessages.FileUtils_files_io_write_cannot_makedir,
                                                         new Object[] { target.getParentFile() } ) );

        if( !target.exists() && !target.createNewFile() )
            throw new IOException( MessageFormat.format( ScfMessages.FileUtils_files_io_write_cannot_create,
                                                         new Object[] { target } ) );

        // A target that is a directory or is read-only is rejected even when overwriting is
        // allowed.
        if( target.isFile() && target.canWrite() )
            return;

        throw new IOException( MessageFormat.format( ScfMessages.FileUtils_files_io_write_cannot_write,
                                                     new Object[] { target } ) );

    }

    public static String getUrlFileName( final URL url )
    {
        // The file part includes any query. Example: a file part of /dir/a.zip?x=1 gives
        // "a.zip?x=1", which becomes "a.zip.x=1" on Windows.
        String fileName = url.getFile();
        // With an empty file part, the whole URL text is used, so the result is whatever follows
        // its last slash, such as the host name.
        if( fileName.length() == 0 )
            fileName = url.toString();

        fileName = fileName.substring( fileName.lastIndexOf( "/" ) + 1 ); //$NON-NLS-1$
        return getValidOSName( fileName );
    }

    /**
     * In getValidOSName, '?' becomes '.' and each of the other characters becomes '_'.
     */
    private static final char[] INVALID_WIN32_CHARS = new char[] { '\\', '/', ':', '*', '?', '\"', '<', '>', '|', };


    private static String getValidOSName( String fileName )
    {
        // only Win32 invalid characters are replaced
        if( Platform.getOS().equals( Platform.OS_WIN32 ) )
        {
            // On other platforms the name is returned unchanged.
            for( final char c : INVALID_WIN32_CHARS )
            {
                if( fileName.indexOf( c ) >= 0 )
                {
                    if( '?' == c )
                        fileName = fileName.replace( c, '.' );
                    else
                        fileName = fileName.replace( c, '_' );
                }
            }
        }

        return fileName;
    }
}
