/*
 * Holds the definition of a user attribute within one organization: its name, label, description,
 * data, storage type, behaviour flags, an optional owner and an optional display order. The record
 * takes its id from a database sequence and is kept out of second-level caching. It is audited as
 * a UserAttribute, with the organization and object name taken from the annotated getters. It has
 * only plain accessors, so it checks none of these values itself.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import java.util.UUID;

import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(objectType ="UserAttribute")
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "UserAttributeDefinition_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class UserAttributeDefinition extends TimeStampedRecordBase {

    private static final long serialVersionUID = 7465065976817726621L;

    private UUID uuid;
    private Integer idOrganization;

    private String strName;
    private String strLabel;
    private String strDescription;
    private String strData;

    /**
     * A nullable Integer, unlike the flags below, which are primitive and default to false until
     * set.
     */
    private Integer nStorageType;
    private boolean bIsSensitive;
    private boolean bIsRequired;
    private boolean bIsReadOnly;
    private boolean bIsPermanent;
    private boolean bIsExtended;

    /*
    * Supports owners that are in uuid format.
    */
    private UUID ownerUuid;
    private String ownerType;
    private Long displayOrder;

    /**
     * Marked as the organization id for auditing; it is null on a new definition until set.
     */
    @OrganizationId
    public Integer getIdOrganization() {
        return idOrganization;
    }

    public void setIdOrganization(Integer idOrganization) {
        this.idOrganization = idOrganization;
    }

    /**
     * Supplies the object name that audit records show for this definition.
     */
    @ObjectName
    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrLabel() {
        return strLabel;
    }

    public void setStrLabel(String strLabel) {
        this.strLabel = strLabel;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    /**
     * Static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setnStorageType(Integer nStorageType){
        this.nStorageType = nStorageType;
    }

    public Integer getnStorageType(){
        return nStorageType;
    }

    public void setbIsSensitive(boolean bIsSensitive){
        this.bIsSensitive = bIsSensitive;
    }

    /**
     * Returns a Boolean boxed from the primitive field, so the result is never null despite the
     * wrapper type.
     */
    public Boolean getbIsSensitive(){
        return bIsSensitive;
    }

    public void setbIsRequired(boolean required) {
        this.bIsRequired = required;
    }

    public boolean getbIsRequired() {
        return bIsRequired;
    }

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

    public boolean getbIsReadOnly() {
        return bIsReadOnly;
    }

    public void setbIsReadOnly(boolean readOnly) {
        bIsReadOnly = readOnly;
    }

	
    public boolean getbIsPermanent() {
        return bIsPermanent;
    }
	public void setbIsPermanent(boolean permanent) {
		bIsPermanent = permanent;
	}
	public void setbIsExtended(boolean bIsExtended) {
		this.bIsExtended = bIsExtended;
	}
	public boolean getbIsExtended() {
		return bIsExtended;
	}

    @Nullable
    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public void setOwnerUuid(@Nullable UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    @Nullable
    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(@Nullable String ownerType) {
        this.ownerType = ownerType;
    }

    /**
     * Null when no display order has been given, so callers that sort by it must handle that case.
     */
    @Nullable
    public Long getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(@Nullable Long displayOrder) {
        this.displayOrder = displayOrder;
    }

}
