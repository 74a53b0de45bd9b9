/*
 * Computes a message digest of a file or stream by reading every byte through a DigestInputStream
 * into a sink that discards the bytes, then returns the finished digest. The File overload opens a
 * stream, and the InputStream overload always closes the stream it is given. sha256OfFile fixes
 * the algorithm to SHA-256 and turns a missing-algorithm failure into an unchecked exception.
 */
package com.vmware.horizon.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;

public class HashUtils {

   public static byte[] sha256OfFile(File file) throws IOException {
      try {
         return hashOfFile(file, "SHA-256");
      }
      catch(NoSuchAlgorithmException ex) {
         // Every Java platform must provide SHA-256, so this path is treated as unreachable and
         // rethrown unchecked instead of widening the signature.
         throw new RuntimeException(ex);
      }
   }

   public static byte[] hashOfFile(File file, String hash) throws NoSuchAlgorithmException, IOException {
      // The stream opened here is closed by the overload it is passed to, including when the
      // algorithm lookup fails.
      return hashOfFile(new FileInputStream(file), hash);
   }

   public static byte[] hashOfFile(InputStream is, String hash) throws NoSuchAlgorithmException, IOException {
      try {
         MessageDigest md = MessageDigest.getInstance(hash);
         DigestInputStream dis = new DigestInputStream(is, md);
         // Draining the stream is what feeds the digest, because each byte read through the
         // DigestInputStream updates it.
         IOUtils.copy(dis, NullOutputStream.NULL_OUTPUT_STREAM);
         dis.close();

         return dis.getMessageDigest().digest();
      }
      finally {
         // Runs on success and failure alike, so callers must not reuse the stream after this
         // call.
         IOUtils.closeQuietly(is);
      }
   }
}
