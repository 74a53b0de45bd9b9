/*
 * Holds per-operation limits for a sync run, each an Integer bounded to 0 through 100 by
 * validation, plus a suspended flag. Jackson reads and writes each limit under the short key named
 * in @JsonProperty on its getter and setter pair, while the Java method names are longer. The
 * suspended flag is kept out of JSON entirely. clone narrows the ConfigBean clone to this type.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * Catch runaway errors
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Safeguards extends ConfigBean implements Cloneable {
  @Min(0)
  @Max(100)
  private Integer removeGroup = 0;

  @Min(0)
  @Max(100)
  private Integer removeUserFromGroup = 5;

  @Min(0)
  @Max(100)
  private Integer addUserToGroup = 5;

  /**
   * createUser, removeGroups and updateGroups start as null, so an unset limit stays distinct from
   * zero; of the rest, removeGroup starts at 0 and the other four at 5.
   */
  @Min(0)
  @Max(100)
  private Integer createUser = null;

  @Min(0)
  @Max(100)
  private Integer removeUser = 5;

  @Min(0)
  @Max(100)
  private Integer updateUser = 5;

  @Min(0)
  @Max(100)
  private Integer removeGroups = null;

  @Min(0)
  @Max(100)
  private Integer updateGroups = null;

  /**
   * Ignored by Jackson, so it is neither written to nor read from JSON and changes only through
   * setSuspended.
   */
  @JsonIgnore
  private boolean isSuspended = false;

  /**
   * The key removeGroup is a separate setting from removeGroups, which getMaxGroupsPcForRemoval
   * uses; the two differ only by the final s.
   */
  @JsonProperty("removeGroup")
  public Integer getMaxGroupSizePcForGroupRemoval() {
    return removeGroup;
  }

  @JsonProperty("removeUserFromGroup")
  public Integer getMaxUsersPcForRemovalFromGroup() {
    return removeUserFromGroup;
  }

  @JsonProperty("addUserToGroup")
  public Integer getMaxUsersPcForAdditionToGroup() {
    return addUserToGroup;
  }

  @JsonProperty("createUser")
  public Integer getMaxUsersPcForAddition() {
    return createUser;
  }

  @JsonProperty("removeUser")
  public Integer getMaxUsersPcForRemoval() {
    return removeUser;
  }

  @JsonProperty("updateUser")
  public Integer getMaxUsersPcForUpdate() {
    return updateUser;
  }

  @JsonProperty("removeGroups")
  public Integer getMaxGroupsPcForRemoval() {
    return removeGroups;
  }

  @JsonProperty("updateGroups")
  public Integer getMaxGroupsPcForUpdate() {
    return updateGroups;
  }

  public boolean isSuspended() {
    return isSuspended;
  }

  @JsonProperty("removeGroup")
  public void setMaxGroupSizePcForGroupRemoval(Integer maxGroupSize) {
    this.removeGroup = maxGroupSize;
  }

  @JsonProperty("removeUserFromGroup")
  public void setMaxUsersPcForRemovalFromGroup(Integer maxUsersPc) {
    this.removeUserFromGroup = maxUsersPc;
  }

  @JsonProperty("addUserToGroup")
  public void setMaxUsersPcForAdditionToGroup(Integer maxUsersPc) {
    this.addUserToGroup = maxUsersPc;
  }

  @JsonProperty("createUser")
  public void setMaxUsersPcForAddition(Integer maxUsersPc) {
    this.createUser = maxUsersPc;
  }

  @JsonProperty("removeUser")
  public void setMaxUsersPcForRemoval(Integer maxUsersPc) {
    this.removeUser = maxUsersPc;
  }

  @JsonProperty("updateUser")
  public void setMaxUsersPcForUpdate(Integer maxUsersPc) {
    this.updateUser = maxUsersPc;
  }

  @JsonProperty("removeGroups")
  public void setMaxGroupsPcForRemoval(Integer maxGroupsPc) {
    this.removeGroups = maxGroupsPc;
  }

  @JsonProperty("updateGroups")
  public void setMaxGroupsPcForUpdate(Integer maxGroupsPc) {
    this.updateGroups = maxGroupsPc;
  }

  public void setSuspended(boolean suspended) {
    this.isSuspended = suspended;
  }

  @Override
  public Safeguards clone() {
    // Narrows the return type to Safeguards so callers need no cast.
    return (Safeguards) super.clone();
  }
}
