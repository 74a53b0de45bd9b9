/*
 * JPA entity assigning a role id to a group, keyed by the group's UUID rather than its numeric id.
 * The groupUuid column is written from the groupUuid field. The group association is read-only,
 * for navigation and for Group.groupRoles. Rows are not second-level cached, and there are no
 * setters, so a link is replaced rather than edited.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(
        link = "Group.getGroupUuid,Role.getRoleId",
        isStateless = true)
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "GroupRole_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class GroupRole extends TimeStampedRecordBase {
    private static final long serialVersionUID = -4468027705724152304L;
    private java.util.UUID groupUuid;
    private Integer roleId;
    /**
     * Joins the groupUuid column to Group.uuid. insertable and updatable are false, so Hibernate
     * writes the column only from the groupUuid field, and this lazy reference is loaded on first
     * access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "groupUuid", referencedColumnName = "uuid", insertable = false, updatable = false)
    private Group group;

    /**
     * Private no-arg constructor, available to Hibernate when loading rows but not to application
     * code.
     */
    private GroupRole() {
    }

    public GroupRole(java.util.UUID groupUuid, Integer roleId) {
        this.groupUuid = groupUuid;
        this.roleId = roleId;
    }

    /**
     * Both annotations name the Group class, so this row's organization id and display name come
     * from the group it points to.
     */
    @OrganizationId("com.norrolio.saas.persist.ds.hibernate.entity.Group")
    @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.Group")
    public java.util.UUID getGroupUuid() {
        return groupUuid;
    }

    public Integer getRoleId() {
        return roleId;
    }
}
