/*
 * JPA entity for a group, identified globally by a UUID and scoped to an organization id. Its
 * groupType is fixed once the row is inserted. Role assignments are reached through the inverse
 * groupRoles collection, which GroupRole owns through its group field. TO_ORG_ID lets callers map
 * groups to their organization ids with Guava's Function-based utilities. Instances are cached in
 * the second-level cache with NONSTRICT_READ_WRITE.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.vmware.vidm.audit.annotations.Identifier;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.io.Serializable;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@SequenceGenerator(name = "idgen", sequenceName = "Group_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class Group extends TimeStampedRecordBase implements Serializable {
    private static final long serialVersionUID = 7491800090379694657L;
    public static final Function<Group, Integer> TO_ORG_ID = new Function<Group, Integer>() {
        @Override
        public Integer apply(@Nullable final Group group) {
            // Throws NullPointerException with this message instead of returning null, so a null
            // in a transformed collection fails at the element.
            Preconditions.checkNotNull(group, "group can not be null.");
            return group.getIdOrganization();
        }
    };
    @Nonnull
    private java.util.UUID uuid;
    private Integer idOrganization;
    private String strData;
    private String strExternalId;
    private String strDescription;
    private String strName;
    private boolean bIsDefault;
    private String compositionRules;
    private String strEmail;
    private java.util.UUID userStoreUuid;
    private String distinguishedName;
    private String domain = null;
    /**
     * The type is stored as the enum constant's name, for example "DYNAMIC". Because the column is
     * not updatable, Hibernate leaves it out of UPDATE statements, so setGroupType only changes
     * the in-memory value once the row exists.
     */
    @Column(updatable = false)
    @Enumerated(EnumType.STRING)
    @Nonnull
    private GroupType groupType;
    /**
     * Inverse side of GroupRole.group, so Hibernate never writes this set itself. It loads lazily,
     * and BatchSize 100 lets one query fill the role sets of up to 100 uninitialized groups at
     * once. There is no setter, so only Hibernate populates it.
     */
    @OneToMany(cascade = CascadeType.REFRESH, fetch = FetchType.LAZY, mappedBy = "group")
    @BatchSize(size = 100)
    private Set<GroupRole> groupRoles;

    /**
     * No-arg constructor used by Hibernate when loading rows. It leaves uuid and groupType null,
     * so a group built this way needs both set before it is saved.
     */
    public Group() {
    }

    public Group(Integer idOrganization,
                 GroupType groupType,
                 String strName,
                 String strDescription,
                 String strData,
                 String strExternalId,
                 String strEmail,
                 String distinguishedName,
                 java.util.UUID userStoreUuid,
                 String domain) {
        // Each construction draws a new random UUID, so two groups built with identical arguments
        // still get different uuids. bIsDefault starts false and compositionRules null until their
        // setters are called.
        this.uuid = java.util.UUID.randomUUID();
        this.idOrganization = idOrganization;
        this.groupType = groupType;
        this.strData = strData;
        this.strDescription = strDescription;
        this.strName = strName;
        this.strExternalId = strExternalId;
        this.strEmail = strEmail;
        this.distinguishedName = distinguishedName;
        this.userStoreUuid = userStoreUuid;
        this.domain = domain;
    }

    @OrganizationId
    public Integer getIdOrganization() {
        return idOrganization;
    }

    public void setIdOrganization(Integer idOrganization) {
        this.idOrganization = idOrganization;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    @ObjectName
    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public void setbIsDefault(boolean bIsDefault) {
        this.bIsDefault = bIsDefault;
    }

    public void setStrEmail(String email) {
        this.strEmail = email;
    }

    public boolean isbIsDefault() {
        return bIsDefault;
    }

    public String getStrExternalId() {
        return strExternalId;
    }

    public void setStrExternalId(String strExternalId) {
        this.strExternalId = strExternalId;
    }

    public String getCompositionRules() {
        return compositionRules;
    }

    public void setCompositionRules(String compositionRules) {
        this.compositionRules = compositionRules;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public java.util.UUID getUserStoreUuid() {
        return userStoreUuid;
    }

    public void setUserStoreUuid(UUID userStoreUuid) {
        this.userStoreUuid = userStoreUuid;
    }

    public String getDistinguishedName() {
        return distinguishedName;
    }

    public void setDistinguishedName(String distinguishedName) {
        this.distinguishedName = distinguishedName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * The UUID, not the numeric id, is what GroupRole joins on through its groupUuid column.
     */
    @Identifier(unique = Identifier.Scope.GLOBAL)
    public java.util.UUID getUuid() {
        return uuid;
    }

    public void setUuid(java.util.UUID uuid) {
        this.uuid = uuid;
    }

    @SuppressAudit
    public Set<GroupRole> getGroupRoles() {
        return groupRoles;
    }
}
