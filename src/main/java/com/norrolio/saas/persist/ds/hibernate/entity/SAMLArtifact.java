/*
 * Persists a SAML response keyed by its artifact string, together with the party it was issued to
 * and an expiry time. The id uses the assigned strategy, and the entity is kept out of
 * second-level caching.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import java.sql.Timestamp;

import javax.persistence.Entity;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;

/**
 * Stores the artifact and the corresponding SAML response.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONE)
@GenericGenerator(name = "idgen", strategy = "assigned")
public class SAMLArtifact extends RecordBase<String>
{
    private static final long serialVersionUID = 1L;

    /** The party this SAML response was issued to */
    private String issuedTo;

    /** The SAML response stored in the DB */
    private String samlResponse;

    /** When this artifact expires */
    private Timestamp expireTime;

    public SAMLArtifact() {
    }

    /**
     * The artifact id becomes the primary key as given. Under the assigned strategy nothing
     * generates an id, so the no-arg constructor leaves it null until it is set.
     */
    public SAMLArtifact(String artifactId, String issuedTo, String samlResponse, Timestamp expireTime) {
        this.id = artifactId;
        this.issuedTo = issuedTo;
        this.samlResponse = samlResponse;
        this.expireTime = expireTime;
    }

    public String getIssuedTo() {
        return issuedTo;
    }

    public void setIssuedTo(String issuedTo) {
        this.issuedTo = issuedTo;
    }

    public String getSamlResponse() {
        return samlResponse;
    }

    public void setSamlResponse(String samlResponse) {
        this.samlResponse = samlResponse;
    }

    public Timestamp getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Timestamp expireTime) {
        this.expireTime = expireTime;
    }
}
