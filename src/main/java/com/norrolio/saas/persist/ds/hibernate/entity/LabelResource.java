/*
 * Links one label to one resource in an organization by holding the organization id, the label's
 * numeric id and the resource UUID. All three are set once by the public constructor and have no
 * setters. The class-level audit annotation names the label id and the resource UUID as the linked
 * objects.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

@Auditable(link = "Label.getId,Resource.getResourceUuid", isStateless = true)
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "LabelResource_id_seq")
public class LabelResource extends TimeStampedRecordBase {

    @Nonnull
    private Integer orgId;

    @Nonnull
    private Integer labelId;

    @Nonnull
    private UUID resourceUuid;

    protected LabelResource() {
        super();
    }

    public LabelResource(Integer orgId, Integer labelId, UUID resourceUuid) {
        this.orgId = orgId;
        this.labelId = labelId;
        this.resourceUuid = resourceUuid;
    }

    @Nonnull
    @OrganizationId
    public Integer getOrgId() {
        return orgId;
    }

    /**
     * This entity has no name of its own; the annotation ties its audit object name to the LabelDb
     * type through this label id.
     */
    @Nonnull
    @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.LabelDb")
    public Integer getLabelId() {
        return labelId;
    }

    @Nonnull
    public UUID getResourceUuid() {
        return resourceUuid;
    }
}
