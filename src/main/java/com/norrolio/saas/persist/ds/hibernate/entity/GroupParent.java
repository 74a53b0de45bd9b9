/*
 * JPA entity for one parent link: it records that the group with groupUuid has the group with
 * parentUuid as a parent, within organization orgId. A group with several parents needs one row
 * per parent. It is not second-level cached (CacheConcurrencyStrategy.NONE), and Jackson skips
 * unknown JSON properties when reading it.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.vidm.audit.annotations.Auditable;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(isStateless = true)
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "GroupParent_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupParent extends TimeStampedRecordBase {
    private static final long serialVersionUID = -4468027705724152304L;
    private Integer orgId;
    private java.util.UUID groupUuid;
    private java.util.UUID parentUuid;

    public GroupParent() {
    }

    /**
     * orgId is taken as an int and autoboxed. Only the no-arg constructor can leave getOrgId()
     * returning null.
     */
    public GroupParent(int orgId, java.util.UUID groupUuid, java.util.UUID parentUuid) {
        this.orgId = orgId;
        this.groupUuid = groupUuid;
        this.parentUuid = parentUuid;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public java.util.UUID getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(java.util.UUID parentUuid) {
        this.parentUuid = parentUuid;
    }

    public java.util.UUID getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(java.util.UUID groupUuid) {
        this.groupUuid = groupUuid;
    }
}
