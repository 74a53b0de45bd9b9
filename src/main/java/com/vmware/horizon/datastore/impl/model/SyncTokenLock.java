/*
 * Hibernate entity for one named lock row, holding the lock name, an instance name, the current
 * token and an optional lockedUntil value. The id and timestamp come from TimeStampedRecordBase,
 * and its ids come from the SyncTokenLock_id_seq sequence.
 */
package com.vmware.horizon.datastore.impl.model;

import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Type;

/**
 * SyncTokenLock identifies a row lock used for generating a new sync token.
 *
 * Auditing is suppressed for this entity.
 */
@SuppressAudit
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "SyncTokenLock_id_seq")
public class SyncTokenLock extends TimeStampedRecordBase {

    /**
     * No-argument constructor that JPA needs to instantiate the entity when loading rows.
     */
    public SyncTokenLock() {}

    /**
     * lockedUntil stays null until it is set separately.
     */
    public SyncTokenLock(String lockName, String instanceName, UUID currToken) {
        this.lockName = lockName;
        this.instanceName = instanceName;
        this.currToken = currToken;
    }

    String lockName;
    String instanceName;

    /**
     * Hibernate's UUIDBinaryType stores the UUID as binary rather than as text.
     */
    @Type(type = "org.hibernate.type.UUIDBinaryType")
    UUID currToken;
    Long lockedUntil;

    public String getLockName() {
        return lockName;
    }
    public void setLockName(String lockName) {
        this.lockName = lockName;
    }
    public UUID getCurrToken() {
        return currToken;
    }
    public void setCurrToken(UUID currToken) {
        this.currToken = currToken;
    }
    public Long getLockedUntil() {
        return lockedUntil;
    }
    public void setLockedUntil(Long lockedUntil) {
        this.lockedUntil = lockedUntil;
    }
    public String getInstanceName() {
        return instanceName;
    }
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
}
