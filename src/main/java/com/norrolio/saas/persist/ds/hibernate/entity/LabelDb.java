/*
 * Persists a label that belongs to one organization, with its id drawn from Label_id_seq and its
 * timestamps inherited from TimeStampedRecordBase. The organization is fixed at construction, and
 * only the name can be changed afterward.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.annotation.Nonnull;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

@Entity(name = "Label")
@SequenceGenerator(name = "idgen", sequenceName = "Label_id_seq")
public class LabelDb extends TimeStampedRecordBase {

    @Nonnull
    private Integer orgId;

    /**
     * Both constraints share one message key, so a blank name and a name longer than 100
     * characters report the same error.
     */
    @NotBlank(message = "label.name.required")
    @Size(min = 1, max = 100, message = "label.name.required")
    private String name;

    /**
     * No-argument constructor for the persistence layer; it leaves orgId and name null until they
     * are loaded.
     */
    protected LabelDb() {
        super();
    }

    public LabelDb(@Nonnull Integer orgId, @Nonnull String name) {
        this.orgId = orgId;
        this.name = name;
    }

    @Nonnull
    @OrganizationId
    public Integer getOrgId() {
        return orgId;
    }

    @Nonnull
    @ObjectName
    public String getName() {
        return name;
    }

    public void setName(@Nonnull String name) {
        this.name = name;
    }

}
