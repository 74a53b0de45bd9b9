/*
 * Holds a user sync preview: the users that will sync, the users that will not, and a count for
 * each list, all exposed through plain getters and setters.
 */
package com.vmware.horizon.connector.model;

import com.vmware.horizon.connector.model.syncprofile.User;

import java.util.ArrayList;
import java.util.List;

public class UserSyncPreview {

  /**
   * Both lists start empty rather than null. Counts are stored apart from the lists, so setting a
   * list here leaves its count unchanged and callers must set both.
   */
  protected List<User> users = new ArrayList<>();
  protected List<User> usersThatWillNotSync = new ArrayList<>();
  protected int usersCount;
  protected int usersThatWillNotSyncCount;

  public List<User> getUsers() {
    return users;
  }

  public List<User> getUsersThatWillNotSync() {
    return usersThatWillNotSync;
  }

  public int getUsersCount() {return usersCount; }

  public int getUsersThatWillNotSyncCount() { return usersThatWillNotSyncCount; }

  public void setUsers(List<User> users) {
    this.users = users; }

  public void setUsersThatWillNotSync(List<User> usersThatWillNotSync) {
    this.usersThatWillNotSync = usersThatWillNotSync;
  }

  public void setUsersThatWillNotSyncCount(int usersThatWillNotSyncCount) {
    this.usersThatWillNotSyncCount = usersThatWillNotSyncCount;
  }

  public void setUsersCount(int usersCount) {
    this.usersCount = usersCount;
  }

}
