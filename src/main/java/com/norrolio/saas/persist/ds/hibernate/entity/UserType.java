package com.norrolio.saas.persist.ds.hibernate.entity;

/**
 * Where a user comes from, stored by name in the user's row: a user synced from a directory, or a
 * user created in the service itself.
 */
public enum UserType {
    PROVISIONED,
    LOCAL
}
