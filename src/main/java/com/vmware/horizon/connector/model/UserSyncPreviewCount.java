/*
 * Wraps a preview so that serialization carries only the two counts. The list getters are hidden
 * from Jackson, and each list setter also records that list's size.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.connector.model.syncprofile.User;

import java.util.List;

public class UserSyncPreviewCount extends UserSyncPreview {

  /**
   * UserSyncPreviewCount will only return the count in place of the list objects.
   */
  private UserSyncPreviewCount() {
    super();
  }

  /**
   * Reuses the given preview's lists, not copies of them, and derives both counts through the
   * overridden setters below.
   */
  public UserSyncPreviewCount(UserSyncPreview userSyncPreview) {
    this.setUsers(userSyncPreview.getUsers());
    this.setUsersThatWillNotSync(userSyncPreview.getUsersThatWillNotSync());
  }

  @Override
  @JsonIgnore
  public List<User> getUsers() {
    return users;
  }

  @Override
  @JsonIgnore
  public List<User> getUsersThatWillNotSync() {
    return usersThatWillNotSync;
  }

  @Override
  public void setUsers(List<User> users) {
    this.users = users;
    // A null list throws NullPointerException here, before the count is stored.
    this.usersCount = users.size();
  }

  @Override
  public void setUsersThatWillNotSync(List<User> usersThatWillNotSync) {
    this.usersThatWillNotSync = usersThatWillNotSync;
    this.usersThatWillNotSyncCount = usersThatWillNotSync.size();
  }

}
