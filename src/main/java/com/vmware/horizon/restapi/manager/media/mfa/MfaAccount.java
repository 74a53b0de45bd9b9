/*
 * Holds one multi-factor authentication account for JAXB and Jackson mapping: a required integer
 * id and factor name, plus a pending-deletion flag, a last-used time and a confirmed flag. Unknown
 * JSON fields are ignored when reading, and id and mfaFactor reject null through Guava checks in
 * the public constructor and setters.
 */
package com.vmware.horizon.restapi.manager.media.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Preconditions;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Multi-factor Authentication Account Representation Class
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MfaAccount extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.mfaaccount+json";

    private Integer id;
    private String mfaFactor;
    private boolean deletePending;
    private Date lastUsed;
    private boolean confirmed;

    /**
     * Leaves id and mfaFactor null and both flags false until setters run.
     */
    protected MfaAccount() {
        // Required by JAXB
    }

    public MfaAccount(Integer id) {
        this();

        // A null id fails here with a NullPointerException before any field is set.
        Preconditions.checkNotNull(id);
        this.id = id;
    }


    @Nonnull
    public Integer getId() {
        return id;
    }

    public void setId(@Nonnull Integer id) {

        Preconditions.checkNotNull(id);

        this.id = id;
    }

    @Nonnull
    public String getMfaFactor() {
        return mfaFactor;
    }

    public void setMfaFactor(@Nonnull String mfaFactor) {
        Preconditions.checkNotNull(mfaFactor);
        this.mfaFactor = mfaFactor;
    }

    public void setDeletePending(boolean deletePending) {
        this.deletePending = deletePending;
    }

    /**
     * Stores the given Date reference as it is, so later changes to that object show through
     * getLastUsed.
     */
    public void setLastUsed(Date lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isDeletePending() {
        return deletePending;
    }

    public Date getLastUsed() {
        return lastUsed;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
