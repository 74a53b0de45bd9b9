/*
 * Holds the identity of a user as returned by the ADFS server callback. An instance is filled by
 * chaining the with methods, each of which sets one field and returns the same object, and is then
 * read through the getters.
 */
package com.vmware.horizon.catalog.subscription.accesspolicy.wsfed;

/**
 * POJO that the ADFS Server callback returns.
 *
 */
public class UserInfo {

    private String uuid;
    private String domain;
    private String userName;
    /**
     * A primitive int, so a user whose id was never set reads as 0 rather than null.
     */
    private int idUser;
    private String email;
    private String tenantId;
    private String externalId;
    private String directoryType;

    public String getUuid() {

        return uuid;
    }

    public String getDomain() {

        return domain;
    }

    public String getUserName() {

        return userName;
    }

    public int getIdUser() {

        return idUser;
    }

    public String getEmail() {

        return email;
    }

    public String getTenantId() {

        return tenantId;
    }

    public String getExternalId() {

        return externalId;
    }

    public String getDirectoryType() {

        return directoryType;
    }

    /**
     * Changes this instance in place rather than building a copy, so every holder of the same
     * object sees the new value.
     */
    public UserInfo withDomain(String domain) {

        this.domain = domain;
        return this;
    }

    public UserInfo withUserName(String userName) {

        this.userName = userName;
        return this;
    }

    public UserInfo withIdUser(int idUser) {

        this.idUser = idUser;
        return this;
    }

    public UserInfo withEmail(String email) {

        this.email = email;
        return this;
    }

    public UserInfo withTenantId(String tenantId) {

        this.tenantId = tenantId;
        return this;
    }

    public UserInfo withExternalId(String externalId) {

        this.externalId = externalId;
        return this;
    }

    /**
     * The uuid can only be set here, since the class declares no constructor taking it.
     */
    public UserInfo withUuid(String uuid) {

        this.uuid = uuid;
        return this;
    }

    public UserInfo withDirectoryType(String directoryType) {

        this.directoryType = directoryType;
        return this;
    }
}
