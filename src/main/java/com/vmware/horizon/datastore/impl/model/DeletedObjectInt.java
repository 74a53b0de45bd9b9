/*
 * A Hibernate entity recording one deletion: the kind of object (deletedType), its integer id, and
 * when it happened, plus optional links to an associated id, org, resource UUID, user and group.
 * Every constructor delegates to the eight-argument one and passes null for links it lacks. The
 * class implements three interfaces, so their static Function constants (TO_ORG_ID, TO_USER_ID,
 * TO_GROUP_ID, TO_RESOURCE_UUID) can pull keys out of deletion records. getObjectId satisfies all
 * three interfaces by returning deletedId.
 */
package com.vmware.horizon.datastore.impl.model;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.norrolio.saas.persist.ds.hibernate.entity.Record;
import com.vmware.horizon.common.api.components.synching.SyncableObjectTypes;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.sql.Timestamp;
import java.util.Comparator;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.hibernate.annotations.Type;

/**
 * Hibernate Object for a deleted object.
 */
@Entity
@SuppressAudit
@SequenceGenerator(name = "idgen", sequenceName = "DeletedObjectInt_id_seq")
public class DeletedObjectInt implements Record<Long>, UserAndResourceAware, UserAndGroupAware, OrgAndResourceAware {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "idgen")
    protected Long id;

    /**
     * Mapped through the custom Hibernate type named in the annotation, not the default enum
     * mapping. It has no setter, so after construction only Hibernate changes it.
     */
    @Type(type = "com.vmware.horizon.datastore.impl.dataTypes.DeletedObjectTypesType")
    private SyncableObjectTypes deletedType;

    /**
     * Has no setter; together with deletedType it identifies the deleted object, and
     * DISTINCT_COMPARATOR orders by both.
     */
    private Integer deletedId;

    /**
     * Also mapped through a named custom type. Unlike the type and id, the time can be changed
     * through setDeletedTime.
     */
    @Type(type = "com.vmware.horizon.datastore.impl.helpers.LongTimestampType")
    Timestamp deletedTime;

    /**
     * May be null; TO_ASSOCIATED_ID_OR_DELETED_ID then falls back to deletedId.
     */
    Integer associatedId;

    Integer orgId;

    UUID resourceUuid;

    /**
     * userId and groupId are set only by the eight-argument constructor and have no setters.
     */
    Integer userId;

    Integer groupId;

    // Empty constructor, required by Hibernate
    public DeletedObjectInt() {
    }

    /**
     * Constructs an instance.
     * @param id id
     * @param type type
     * @param deletedId deletedId
     * @param deletedTime deletedTime
     */
    @VisibleForTesting
    public DeletedObjectInt(Long id, SyncableObjectTypes type, Integer deletedId, Timestamp deletedTime) {
        // Chains to the full constructor with every link null, then sets the id, which no other
        // constructor assigns.
        this(type, deletedId, deletedTime, null, null, null, null, null);
        this.id = id;
    }

    /**
     * Constructs an instance.
     * @param type type
     * @param deletedId deletedId
     * @param deletedTime deletedTime
     */
    public DeletedObjectInt(SyncableObjectTypes type, Integer deletedId, Timestamp deletedTime) {
        this(type, deletedId, deletedTime, null, null, null, null, null);
    }

    /**
     * Constructs an instance without user and group IDs.
     * @param deletedType deletedType
     * @param deletedId deletedId
     * @param deletedTime deletedTime
     * @param associatedId associatedId
     * @param orgId orgId
     * @param resourceUuid resourceUuid
     */
    public DeletedObjectInt(SyncableObjectTypes deletedType, Integer deletedId, Timestamp deletedTime,
                            Integer associatedId, Integer orgId, UUID resourceUuid) {
        // Passes null for userId and groupId. Mind the order: in the full constructor they come
        // before resourceUuid.
        this(deletedType, deletedId, deletedTime, associatedId, orgId, null, null, resourceUuid);
    }

    /**
     * Constructs an instance.
     * @param deletedType deletedType
     * @param deletedId deletedId
     * @param deletedTime deletedTime
     * @param associatedId associatedId
     * @param orgId orgId
     * @param userId userId
     * @param groupId groupId
     * @param resourceUuid resourceUuid
     */
    public DeletedObjectInt(SyncableObjectTypes deletedType, Integer deletedId, Timestamp deletedTime,
                            Integer associatedId, Integer orgId, Integer userId, Integer groupId, UUID resourceUuid) {
        // Any argument may be null. Stores values as given, with no checks.
        this.deletedType = deletedType;
        this.deletedId = deletedId;
        this.deletedTime = deletedTime;
        this.associatedId = associatedId;
        this.orgId = orgId;
        this.resourceUuid = resourceUuid;
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public Long getId() {
        return id;
    }

    public SyncableObjectTypes getDeletedType() {
        return deletedType;
    }

    public Integer getDeletedId() {
        return deletedId;
    }

    public Timestamp getDeletedTime() {
        return deletedTime;
    }

    public void setDeletedTime(Timestamp deletedTime) {
        this.deletedTime = deletedTime;
    }

    public Integer getAssociatedId() {
        return associatedId;
    }

    public void setAssociatedId(Integer associatedId) {
        this.associatedId = associatedId;
    }

    @Override
    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    @Override
    public UUID getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    @Override
    public Integer getGroupId() {
        return groupId;
    }

    @Override
    public Integer getUserId() {
        return userId;
    }

    /**
     * Returns the associated id when present, else the deleted id. Example: associatedId 7 and
     * deletedId 42 give 7; associatedId null and deletedId 42 give 42. A null record throws
     * IllegalArgumentException.
     */
    public static final Function<DeletedObjectInt, Integer> TO_ASSOCIATED_ID_OR_DELETED_ID =
            new Function<DeletedObjectInt, Integer>() {
                @Override
                public Integer apply(DeletedObjectInt input) {
                    if (input == null) {
                        throw new IllegalArgumentException();
                    }
                    return input.getAssociatedId() == null ? input.getDeletedId() : input.getAssociatedId();
                }
            };

    /**
     * Orders by deletedId, then by deletedType's natural ordering, ignoring id, time and links.
     * Two records for the same object and type therefore compare as 0, so a sorted set keeps one
     * per object. CompareToBuilder puts a null before any non-null value.
     */
    public static final Comparator<DeletedObjectInt> DISTINCT_COMPARATOR = new Comparator<DeletedObjectInt>() {
        @Override
        public int compare(DeletedObjectInt o1, DeletedObjectInt o2) {
            return new CompareToBuilder()
                    .append(o1.deletedId, o2.deletedId)
                    .append(o1.deletedType, o2.deletedType)
                    .build();
        }
    };

    @Transient
    @Override
    public Integer getObjectId() {
        return getDeletedId();
    }
}
