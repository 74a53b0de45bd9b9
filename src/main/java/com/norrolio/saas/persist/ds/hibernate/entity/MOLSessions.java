/*
 * Stores one session row keyed by a session id string, with a type code, organization and user
 * ids, an expiry timestamp, a dirty flag and a string payload. The id is a Long drawn from
 * MOLSessions_id_seq, auditing is suppressed, and second-level caching is turned off with
 * CacheConcurrencyStrategy.NONE. Every field is a plain get/set pair, and nothing here checks the
 * expiry or reacts to the dirty flag.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@SuppressAudit
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "MOLSessions_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class MOLSessions extends RecordBase<Long> {
    private static final long serialVersionUID = 3842133569419749197L;

    protected String sessionId;
    protected Integer nType;
    protected Integer idOrganization;
    protected Integer idUser;
    protected Timestamp dtExpireTime;
    /**
     * Starts as false, so a new row is not dirty until setbIsDirty is called, and neither
     * constructor changes it.
     */
    protected Boolean bIsDirty = Boolean.valueOf(false);
    protected String strData;

    /**
     * Used by the persistence layer; every field except bIsDirty stays null until it is loaded or
     * set.
     */
    public MOLSessions() {
    }

    /**
     * The int nType is boxed into the Integer field. The record id and the dirty flag are not set
     * here.
     */
    public MOLSessions(int nType, String sessionId, Integer idOrganization, Integer idUser,
            Timestamp dtExpireTime, String strData) {
        this.nType = nType;
        this.sessionId = sessionId;
        this.idOrganization = idOrganization;
        this.idUser = idUser;
        this.dtExpireTime = dtExpireTime;
        this.strData = strData;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getnType() {
        return nType;
    }

    public void setnType(Integer nType) {
        this.nType = nType;
    }

    @OrganizationId
    public Integer getIdOrganization() {
        return idOrganization;
    }

    public void setIdOrganization(Integer idOrganization) {
        this.idOrganization = idOrganization;
    }

    public Integer getIdUser() {
        return idUser;
    }

    public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    public Timestamp getDtExpireTime() {
        return dtExpireTime;
    }

    public void setDtExpireTime(Timestamp dtExpireTime) {
        this.dtExpireTime = dtExpireTime;
    }

    public Boolean getbIsDirty() {
        return bIsDirty;
    }

    public void setbIsDirty(Boolean isDirty) {
        this.bIsDirty = isDirty;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }
}
