package com.norrolio.saas.persist.ds.hibernate.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * An issued OAuth2 access token: its value, the authentication it was issued for (as JSON), when
 * it expires, the user and client it belongs to and the refresh token issued with it.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "OAuth2AccessToken_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class OAuth2AccessToken extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    private String value;
    @Column(columnDefinition = "TEXT")
    private String oAuth2Authentication;
    private Date expiration;
    private Integer idUser;
    private Integer idClient;
    private Integer idRefreshToken;

    public String getValue() {
        return value;
    }

    public String getoAuth2Authentication() {
        return oAuth2Authentication;
    }

    public Date getExpiration() {
        return expiration;
    }

    public Integer getIdUser() {
        return idUser;
    }

    public Integer getIdClient() {
        return idClient;
    }

    public Integer getIdRefreshToken() {
        return idRefreshToken;
    }
}
