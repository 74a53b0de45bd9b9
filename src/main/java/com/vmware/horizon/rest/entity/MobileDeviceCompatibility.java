package com.vmware.horizon.rest.entity;

/**
 * Enumeration of possible mobile device compatibilities.
 */
public enum MobileDeviceCompatibility {
  /**
   * No int codes; serialized forms use the constant names, so renaming one changes the serialized
   * value.
   */
  PHONE_ONLY,
  TABLET_ONLY,
  PHONE_AND_TABLET;
}
