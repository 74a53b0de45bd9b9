/*
 * Audited entity, named DomainOrganizationGroups, that stores a DomainOrganizationGroup along with
 * a tenant id. The group is kept as JSON in the domainOGMaps column through
 * DomainOrganizationGroupType. Ids come from the DomainOG_id_seq sequence, and second-level
 * caching is off for this entity.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.annotation.Nullable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

@Auditable(objectType = "DomainOrganizationGroups")
@Entity(name = "DomainOrganizationGroups")
@SequenceGenerator(name = "idgen", sequenceName = "DomainOG_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class DomainOrganizationGroups extends TimeStampedRecordBase {

    /**
     * Through the getter's annotations, this serves as both the audit object name and the
     * organization id.
     */
    private String tenantId;
    /**
     * Null when the column holds SQL NULL, because the custom type's read returns null in that
     * case.
     */
    @Nullable @Column(name="domainOGMaps")
    @Type(type = "com.norrolio.saas.persist.ds.hibernate.entity.DomainOrganizationGroupType")
    private DomainOrganizationGroup domainOrganizationGroup;

    @ObjectName @OrganizationId
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Nullable
    public DomainOrganizationGroup getDomainOrganizationGroup() {
        return domainOrganizationGroup;
    }

    public void setDomainOrganizationGroup(@Nullable DomainOrganizationGroup domainOrganizationGroup) {
        this.domainOrganizationGroup = domainOrganizationGroup;
    }
}
