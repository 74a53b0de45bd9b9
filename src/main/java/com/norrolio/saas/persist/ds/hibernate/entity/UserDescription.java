package com.norrolio.saas.persist.ds.hibernate.entity;

/**
 * A member of a group as a group listing shows it: the user's id and name.
 */
public class UserDescription {

    private final Integer idUser;
    private final String strUsername;

    public UserDescription(Integer idUser, String strUsername) {
        this.idUser = idUser;
        this.strUsername = strUsername;
    }

    public Integer getidUser() {
        return idUser;
    }

    public String getstrUsername() {
        return strUsername;
    }
}
