/*
 * Pairs a user id with a nullable status code and answers status questions through static checks
 * that Users also calls: code 1 is enabled, 2 is disabled, 3 is deleted, and active means either 1
 * or 2.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

public class UserWithStatus {
  private final int id;

  private final Integer idUserStatus;

  public UserWithStatus(int id, Integer idUserStatus) {
    this.id = id;
    this.idUserStatus = idUserStatus;
  }

  public int getId() {
    return id;
  }

  /**
   * The instance checks unbox idUserStatus into the int parameter, so they need a status to have
   * been given.
   */
  public boolean isDeleted() {
    return isDeleted(idUserStatus);
  }

  public boolean isEnabled() {
    return isEnabled(idUserStatus);
  }

  public boolean isDisabled() {
    return isDisabled(idUserStatus);
  }

  public boolean isActive() {
    return isActive(idUserStatus);
  }

  public static boolean isDeleted(int idUserStatus) {
    return idUserStatus == 3;
  }

  public static boolean isEnabled(int idUserStatus) {
    return idUserStatus == 1;
  }

  public static boolean isDisabled(int idUserStatus) {
    return idUserStatus == 2;
  }

  public static boolean isActive(int idUserStatus) {
    return idUserStatus == 2 || idUserStatus == 1;
  }
}
