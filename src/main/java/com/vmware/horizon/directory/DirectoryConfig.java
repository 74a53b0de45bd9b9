/*
 * Lets a directory configuration report its canonicalizer class as a Class object.
 */
package com.vmware.horizon.directory;

public interface DirectoryConfig {
   public Class<?> getDirectoryCanonicalizerClass();
}
