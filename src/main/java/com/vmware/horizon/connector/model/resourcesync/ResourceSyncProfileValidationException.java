/*
 * Signals a resource sync profile validation error under one fixed message key, and attaches any
 * detail text as the "message" parameter.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Exception class for resource Sync profile validation error
 */

public class ResourceSyncProfileValidationException extends HorizonException {

  private static final String MESSAGE_KEY = "resourcesync.profile.validation";
  public static final String MESSAGE = "message";

  public ResourceSyncProfileValidationException(String msg) {
    super(MESSAGE_KEY);
    addParameter(MESSAGE, msg);
  }

  /**
   * Keeps e as the cause along with the same key and parameter.
   */
  public ResourceSyncProfileValidationException(String msg, Exception e) {
    super(MESSAGE_KEY, e);
    addParameter(MESSAGE, msg);
  }

  /**
   * Adds no message parameter, so only the key is carried.
   */
  public ResourceSyncProfileValidationException() {
    super(MESSAGE_KEY);
  }
}
