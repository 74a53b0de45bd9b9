package com.vmware.horizon.adapters.securAdapter.securid;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.annotation.Nonnull;

import org.apache.commons.net.util.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that write decoded or property data to files and delete or probe files by path.
 */
public class FileHelper {

  private static final Logger logger = LoggerFactory.getLogger(FileHelper.class);

  /**
   * This method decodes base64 data to a binary file.
   *
   * @param fileName The name of the binary file.
   * @param base64Data The Base64-encoded data of the file.
   */
  public static void writeBase64ToBinaryFile(@Nonnull String fileName, @Nonnull String base64Data)
      throws IOException {
    Preconditions.checkNotNull(fileName, "fileName must not be null");
    Preconditions.checkNotNull(base64Data, "base64Data must not be null");

    // The whole payload is decoded before the file is opened, so the target is only created or
    // truncated once decoding has returned.
    byte[] binData = new Base64().decode(base64Data);
    // FileOutputStream truncates an existing file of this name. Try-with-resources closes the
    // stream even when the write fails.
    try (OutputStream out = new FileOutputStream(fileName)) {
      out.write(binData);
    } catch (IOException e) {
      logger.error("Failed to write file " + fileName, e);
      // re-throw exception
      throw e;
    }
  }

  /**
   * This method deletes a file or directory.
   *
   * @param fileName Name of a file or directory.
   */
  public static void deleteFileIfExists(@Nonnull String fileName) {
    Preconditions.checkNotNull(fileName, "fileName must not be null");

    File file = new File(fileName);
    // A missing path is not an error; the method returns without doing anything.
    if (file.exists()) {
      if (!file.canWrite()) {
        throw new IllegalArgumentException("Delete: write protected: " + fileName);
      }
      // Only empty directories are removed; a directory with entries raises its own message
      // instead of a generic delete failure.
      if (file.isDirectory()) {
        String[] files = file.list();
        if (files.length > 0) {
          throw new IllegalArgumentException("Delete: directory not empty: " + fileName);
        }
      }
      boolean success = file.delete();
      if (!success) {
        throw new IllegalArgumentException("Delete: deletion failed");
      }
    }
  }


  /**
   * Writes Properties to a file.
   */
  public static void writePropertiesToFile(Properties properties, String fileName)
      throws IOException {
    OutputStream out = null;

    try {
      out = new FileOutputStream(fileName);
      properties.store(out, "Auto saved from connector");
    } catch (IOException e) {
      logger.error("Failed to write property file " + fileName, e);
      // re-throw exception
      throw e;
    } finally {
      // out is still null if the FileOutputStream constructor threw, so there is nothing to close.
      if (null != out) {
        try {
          out.close();
        } catch (IOException e) {
          // A close failure is only logged, so it never replaces the exception rethrown above.
          logger.error("Failed to close file after writing " + fileName, e);
        }
      }
    }
  }

  /**
   * Will look in file system to detect if a file exists.
   */
  public static boolean detectFileIfExists(@Nonnull String filename) {
    Preconditions.checkNotNull(filename, "filename must not be null");
    File findFile = new File(filename);
    // False for directories as well as for missing paths.
    return findFile.isFile();
  }

}
