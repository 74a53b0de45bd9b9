/*
 * Persists an issued OAuth2 refresh token: its value, an authentication string, its expiry, the
 * owning user and client ids, a last refresh time and a workspace id. The entity name is
 * OAuth2RefreshToken with ids from OAuth2RefreshToken_id_seq, auditing is suppressed, and
 * second-level caching is off. Every member is a plain accessor with no validation, so callers
 * decide what is stored.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

@SuppressAudit
@Entity(name = "OAuth2RefreshToken")
@SequenceGenerator(name = "idgen", sequenceName = "OAuth2RefreshToken_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2RefreshTokenDB extends TimeStampedRecordBase {
    private static final long serialVersionUID = 1L;
    private String value;
    private String oAuth2Authentication;
    /**
     * The expiration column is mapped through the custom Hibernate type named here instead of the
     * default Date mapping.
     */
    @Type(type = "com.vmware.horizon.datastore.impl.helpers.NonStupidDateType")
    private Date expiration;
    private Integer idUser;
    private Integer idClient;
    private Long lastRefreshTime;
    private String workspaceId;

    public Integer getIdUser() {
        return idUser;
    }

    /**
     * The class has no organization field. This annotation sits on the user-id setter and names
     * the Users entity, instead of marking an organization id of its own.
     */
    @OrganizationId(value = "com.norrolio.saas.persist.ds.hibernate.entity.Users")
    public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    public Integer getIdClient() {
        return idClient;
    }

    public void setIdClient(Integer idClient) {
        this.idClient = idClient;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getoAuth2Authentication() {
        return oAuth2Authentication;
    }

    public void setoAuth2Authentication(String oAuth2Authentication) {
        this.oAuth2Authentication = oAuth2Authentication;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    public Long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(Long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }
}
