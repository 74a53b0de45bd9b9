/*
 * Names the two sync profile kinds, directory and resource.
 */
package com.vmware.horizon.tenant.model;

public enum SyncProfileType {
  /**
   * Lowercase constants, so valueOf needs exactly "directory" or "resource".
   */
  directory, resource;
}
