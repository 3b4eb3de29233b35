/*
 * Hashes a file's bytes with MD5 and returns the digest as a 32-character lower-case hex string; a
 * missing algorithm and read failures both surface as IOException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File MD5.
 */
public final class FileMd5
{
    /**
     * Computes the MD5 of the file's content as a lower-case hex string.
     */
    public static String compute(File file) throws IOException
    {
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IOException(e);
        }
        // The stream is closed in the finally block, so it is released even when a read throws.
        InputStream in = new FileInputStream(file);
        try
        {
            byte[] buffer = new byte[8192];
            int n;
            // Only the n bytes actually read are fed to the digest; an empty file gives the digest
            // of no input.
            while ((n = in.read(buffer)) != -1)
                digest.update(buffer, 0, n);
        }
        finally
        {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest())
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
