package com.vmware.horizon.restapi.manager.media.user;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * media class representing user information consisting of user name email
 */

public class UserInfo extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.user.info+json";

    /**
     * The uuid is held as a String, not a UUID, and its format is not checked here.
     */
    private String uuid;
    private String domain;
    private String userName;
    /**
     * A primitive int, so an unset idUser reads as 0 and cannot be told apart from a real id of 0.
     */
    private int idUser;
    private String email ;
    private String tenantId ;
    private String externalId ;
    private String deviceId;
    private String deviceType;

    /**
     * Create a new UserInfo media object.
     */
    public UserInfo(  ) {
         // Default constructor; no need to do anything
    }

    /**
     * Getter for uuid.
     *
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }



    /**
     * Getter for user domain name.
     *
     * @return domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Getter for userName.
     *
     * @return userName
     */
    public String getUserName() {
        return userName;
    }

    public int getIdUser() {
            return idUser;
    }

    public String getEmail() {
        return email ;
    }

    public String getTenantId() {
        return tenantId ;
    }

    public String getExternalId() { return externalId ; }

   public String getDeviceId() {
       return deviceId;
   }

   public String getDeviceType() {
       return deviceType;
   }

    /**
     * set user domain name.
     *
     * @param domain domain
     * @return UserInfo
     */
    public UserInfo withDomain(final String domain) {
        // Each with* method returns this, so calls can be chained. Every String field stays null
        // until its method is called.
        this.domain = domain;
        return this;
    }

    /**
     * set userName.
     *
     * @param userName
     * @return UserInfo
     */
    public UserInfo withUserName(final String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * set idUser.
     *
     * @param idUser
     * @return UserInfo
     */
    public UserInfo withIdUser(final int idUser) {
        this.idUser = idUser;
        return this;
    }
    /**
     * set email
     *
     * @param email
     * @return UserInfo
     */
    public UserInfo withEmail(final String email) {
        this.email = email;
        return this;
    }

    /**
     * set tenantId
     *
     * @param tenantId
     * @return UserInfo
     */
    public UserInfo withTenantId(final String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    /**
     * set externalId
     *
     * @param externalId
     * @return UserInfo
     */
    public UserInfo withExternalId( final String externalId) {
        this.externalId = externalId;
        return this;
    }

    /**
     * withUuid
     *
     * @param uuId
     * @return UserInfo
     */
    public UserInfo withUuid( final String uuId) {
        // The parameter is spelled uuId, but it fills the same field that getUuid returns.
        this.uuid = uuId;
        return this;
    }

    /**
     * withDeviceId
     *
     * @return userInfo
     */
    public UserInfo withDeviceId( final String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * withDeviceType
     *
     * @return userInfo
     */
    public UserInfo withDeviceType (final String deviceType) {
        this.deviceType = deviceType;
        return this;
    }
}
