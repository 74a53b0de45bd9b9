/*
 * Maps the table of rows that a syncher failed to sync as a JPA entity. The id comes from the
 * DeadLetter_id_seq sequence, and the time stamps come from TimeStampedRecordBase. Only getters
 * are shown.
 */
package com.vmware.horizon.common.api.components.synching;

import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;
import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.SequenceGenerator;

/**
 * A row a syncher failed to sync: the organization, the syncher, the row (as text) and how often
 * it failed.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "DeadLetter_id_seq")
public class DeadLetter extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    private Integer idOrganization;
    /**
     * The syncher is stored by constant name, so renaming a SyncherType constant leaves stored
     * rows that no longer map.
     */
    @Enumerated(EnumType.STRING)
    private SyncherType syncher;
    /**
     * A TEXT column holds the row text without a varchar length limit.
     */
    @Column(columnDefinition = "TEXT")
    private String strData;
    /**
     * This is a primitive long, so a new instance starts at 0 and the value is never null.
     */
    private long failureCount;

    /**
     * The audit annotation marks this getter as the source of the record's organization id.
     */
    @OrganizationId
    public Integer getidOrganization() {
        return idOrganization;
    }

    public SyncherType getSyncher() {
        return syncher;
    }

    public String getstrData() {
        return strData;
    }

    public long getFailureCount() {
        return failureCount;
    }
}
