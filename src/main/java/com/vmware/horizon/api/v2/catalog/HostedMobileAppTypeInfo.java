package com.vmware.horizon.api.v2.catalog;

import java.util.UUID;

/**
 * A mobile application whose package is hosted by the service (not referred to in a store).
 */
public class HostedMobileAppTypeInfo extends MobileResourceInfo {

  /**
   * Name-based UUID of the application id and the OS type, the same for the same pair.
   */
  @Override
  public UUID createUuid() {
    return UUID.nameUUIDFromBytes((getAppId() + getOsType()).getBytes());
  }
}
