/*
 * Persistent activation token tying an organization and a user to a token string and an OAuth2
 * client, by numeric id and by UUID, with an optional client id string. Audit annotations on the
 * getters mark the organization id, mark the token as encrypted and tie the user id to Users.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.Encrypted;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Ids come from the ConnectorActivation_id_seq sequence, registered under the generator name
 * idgen, and caching is turned off for this entity.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "ConnectorActivation_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class ActivationToken extends RecordBase<Integer> {

    private Integer organizationId;

    private Integer userId;
    private String token;
    private Integer oauth2ClientId;

    /*
     * Setting clientId (Optional)
     */
    private String clientId = null;

    /**
     * The numeric oauth2ClientId and this UUID string are stored independently, and nothing here
     * keeps them consistent.
     */
    private String oAuth2ClientUuid = null;

    /**
     * The no-argument constructor, which JPA requires, leaves every field null.
     */
    public ActivationToken() {
    }

    /**
     * The five-argument constructor never sets clientId, which stays null until setClientId is
     * called.
     */
    public ActivationToken(Integer organizationId, Integer userId, String token, Integer oauth2ClientId,
            String strOAuth2ClientUuid) {
        this.organizationId = organizationId;
        this.userId = userId;
        this.token = token;
        this.oauth2ClientId = oauth2ClientId;
        this.oAuth2ClientUuid = strOAuth2ClientUuid;
    }

    @OrganizationId
    public Integer getOrganizationId() {
        return organizationId;
    }
    
    public void setOauth2ClientId(Integer oauth2ClientId) {
        this.oauth2ClientId = oauth2ClientId;
    }
    

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public Integer getOauth2ClientId() {
        return oauth2ClientId;
    }

    @Encrypted
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.Users")
    public Integer getUserId() {
        return userId;
    }
    
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * @return the clientId
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * @param strClientId the clientId to set
     */
    public void setClientId(String strClientId) {
        this.clientId = strClientId;
    }

    /**
     * @param strOAuth2ClientUuid the oAuth2ClientUuid to set
     */
    public void setoAuth2ClientUuid(String strOAuth2ClientUuid) {
        this.oAuth2ClientUuid = strOAuth2ClientUuid;
    }

    /**
     * @return the oAuth2ClientUuid
     */
    public String getoAuth2ClientUuid() {
        return oAuth2ClientUuid;
    }

}
