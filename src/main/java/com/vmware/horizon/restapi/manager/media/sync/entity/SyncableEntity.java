/*
 * Common type for sync entities, each giving a string id.
 */
package com.vmware.horizon.restapi.manager.media.sync.entity;

import java.io.Serializable;

public interface SyncableEntity extends Serializable {

   public String getId();

}
