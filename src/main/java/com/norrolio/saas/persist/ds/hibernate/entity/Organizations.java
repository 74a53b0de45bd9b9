/*
 * Maps one organization (tenant) row for Hibernate, inheriting its id and timestamps from
 * TimeStampedRecordBase. Dynamic insert and update make Hibernate write only non-null columns on
 * insert and only changed columns on update. The second-level cache uses non-strict read-write.
 * The audit annotations tag the id as the organization id and the name as the audited object name.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.tenant.model.TenantState;
import com.vmware.horizon.tenant.model.TenantType;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.Identifier;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.annotation.Nonnull;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * The generator named idgen draws new ids from the Organizations_id_seq database sequence.
 */
@Auditable(objectType = "Organization", isTenant = true)
@Entity
@org.hibernate.annotations.Entity(dynamicInsert=true, dynamicUpdate=true)
@SequenceGenerator(name="idgen", sequenceName="Organizations_id_seq")
@Cache(usage= CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class Organizations extends TimeStampedRecordBase {

    private String strOrganization;
    private String strDescription;
    /**
     * Defaults to 0, so a new row carries 0 as its parent unless a caller sets another id. Being
     * non-null, it is still written under dynamic insert.
     */
    private Integer idParentOrganization = 0;
    private boolean isDeleted;
    /**
     * Stored as the enum constant's name, so renaming a TenantState constant would make existing
     * rows fail to load.
     */
    @Enumerated(value = EnumType.STRING)
    @Nonnull
    private TenantState tenantState;

    @Enumerated(value = EnumType.STRING)
    @Nonnull
    private TenantType tenantType;
    /**
     * Primitive longs default to 0 and are never null, so dynamic insert always includes them.
     */
    private long expires;
    private long deleteBy;
    private String alias;

    /**
     * Overridden only to attach the audit and non-null annotations; the value comes unchanged from
     * the base class.
     */
    @Override
    @OrganizationId
    @Nonnull
    public Integer getId() {
        return super.getId();
    }

    /**
     * The name must be unique across all organizations, compared without regard to case.
     */
    @ObjectName
    @Identifier(unique = Identifier.Scope.GLOBAL, isCaseInsensitive = true)
    public String getstrOrganization() {
        return strOrganization;
    }

    /**
     * Names are stored upper-cased using the default locale, so "acme" and "Acme" both become
     * "ACME". A null argument throws NullPointerException.
     */
    public void setstrOrganization(String strOrganization) {
        this.strOrganization = strOrganization.toUpperCase();
    }

    public String getstrDescription() {
        return strDescription;
    }

    public void setstrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public Integer getIdParentOrganization() {
        return idParentOrganization;
    }

    public void setIdParentOrganization(Integer idParentOrganization) {
        this.idParentOrganization = idParentOrganization;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    @Nonnull
    public TenantState getTenantState() {
        return tenantState;
    }

    public void setTenantState(@Nonnull TenantState tenantState) {
        this.tenantState = tenantState;
    }

    @Nonnull
    public TenantType getTenantType() {
        return tenantType;
    }

    public void setTenantType(@Nonnull TenantType tenantType) {
        this.tenantType = tenantType;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public long getDeleteBy() {
        return deleteBy;
    }

    public void setDeleteBy(long deleteBy) {
        this.deleteBy = deleteBy;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
