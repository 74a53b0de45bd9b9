/*
 * Pairs a sync schedule with a photo attribute name as a ConfigBean that is bound to and from
 * JSON.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so payloads with extra
 * fields still bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoSyncSchedule extends ConfigBean {
  private SyncSchedule syncSchedule;
  private String photoAttribute;

  public PhotoSyncSchedule() {
    super();
  }

  public PhotoSyncSchedule(SyncSchedule syncSchedule, String photoAttribute) {
    this.syncSchedule = syncSchedule;
    this.photoAttribute = photoAttribute;
  }

  public void setSyncSchedule(SyncSchedule syncSchedule) {
    this.syncSchedule = syncSchedule;
  }

  public SyncSchedule getSyncSchedule() {
    return syncSchedule;
  }

  public void setPhotoAttribute(String photoAttribute) {
    this.photoAttribute = photoAttribute;
  }

  public String getPhotoAttribute() {
    return photoAttribute;
  }
}
