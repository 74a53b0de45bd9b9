package com.vmware.horizon.rest.entity;

/**
 * Enumeration of supported operating systems.
 */
public enum OsType {
  /**
   * Serialized by constant name, so renaming a constant changes the values stored or sent.
   */
  ANDROID, IOS;
}
