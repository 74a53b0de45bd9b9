/*
 * Names the two kinds of sync, each serialized to JSON as its message key, for example PHOTO_SYNC
 * as message.directory.photo.sync.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum SyncType implements Serializable {
  DIRECTORY_SYNC("message.directory.sync"),
  PHOTO_SYNC("message.directory.photo.sync");

  private String name;

  SyncType(String name) {
    this.name = name;
  }

  @JsonValue
  public String getName() {
    return name;
  }
}
