package com.vmware.horizon.common.api.components.users;

/**
 * One line of a list of users: the user's id, name and email address.
 */
public class UserListDesc {

    private final int id;
    private final String username;
    private final String email;

    public UserListDesc(int id, String username, String email) {
        this.id = id;
        this.username = username;
        this.email = email;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }
}
