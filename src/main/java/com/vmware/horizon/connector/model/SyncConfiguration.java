/*
 * Bundles the settings of a directory sync: which users and groups to select, whether nested group
 * members are excluded, and an optional override of the safeguards.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncConfiguration {

  /**
   * Defaults to false when it is absent from input.
   */
  private boolean excludeNestedGroupMembers;
  private UserSelection userSelection;
  private GroupSelection groupSelection;

  /**
   * A Boolean rather than a boolean so it can be left unset; while it is null the property is left
   * out of serialized JSON.
   */
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  private Boolean ignoreSafeguards;

  public Boolean getIgnoreSafeguards() {
    return ignoreSafeguards;
  }

  public void setIgnoreSafeguards(Boolean ignoreSafeguards) {
    this.ignoreSafeguards = ignoreSafeguards;
  }

  public UserSelection getUserSelection() {
    return userSelection;
  }

  public void setUserSelection(UserSelection userSelection) {
    this.userSelection = userSelection;
  }

  public GroupSelection getGroupSelection() {
    return groupSelection;
  }

  public void setGroupSelection(GroupSelection groupSelection) {
    this.groupSelection = groupSelection;
  }

  public boolean isExcludeNestedGroupMembers() {
    return excludeNestedGroupMembers;
  }

  public void setExcludeNestedGroupMembers(boolean excludeNestedGroupMembers) {
    this.excludeNestedGroupMembers = excludeNestedGroupMembers;
  }

}
