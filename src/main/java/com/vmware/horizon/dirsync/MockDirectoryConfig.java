/*
 * Points the directory machinery at MockDirectoryCanonicalizer, which builds test objects from
 * query strings.
 */
package com.vmware.horizon.dirsync;

import com.vmware.horizon.directory.DirectoryConfig;
import com.vmware.horizon.dirsync.model.DirectoryCanonicalizer;

public class MockDirectoryConfig implements DirectoryConfig {
  @Override
  public Class<? extends DirectoryCanonicalizer> getDirectoryCanonicalizerClass() {
    return MockDirectoryCanonicalizer.class;
  }
}
