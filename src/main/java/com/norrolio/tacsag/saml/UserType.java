package com.norrolio.tacsag.saml;

/**
 * The kind of user.
 */
public enum UserType {
    /** A normal user. */
    USER,

    /** A guest user. */
    GUEST_USER,

    /** A system user. */
    SYSTEM

}
