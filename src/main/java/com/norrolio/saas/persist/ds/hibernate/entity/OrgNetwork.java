/*
 * Stores an organization's named network as a persisted row, held in the second-level cache: a
 * string of IP address ranges, a default flag and a lazily loaded set of identity providers. The
 * organization id, name, description and ranges come from the caller, and the constructor assigns
 * a random UUID. Equality and hashing use only the name and the organization id, so two instances
 * with the same name in the same organization are equal even if their ranges or UUIDs differ.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@SequenceGenerator(name = "idgen", sequenceName = "OrgNetwork_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class OrgNetwork extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    public static final String ALL_RANGES_ORGNETWORK_NAME = "ALL RANGES";

    private OrgNetwork() {
        // default ctor required by Hibernate
    }

    /**
     * Each call makes a new random UUID, so two networks built from the same arguments still carry
     * different UUIDs; the numeric key is not set here.
     */
    public OrgNetwork(
            @Nonnull Integer orgId,
            @Nonnull String name,
            @Nullable String description,
            @Nonnull String ipAddressRanges,
            boolean isDefaultNetwork) {
        // No setter exists for uuid, so this value is the only place it is assigned in this class.
        this.uuid = UUID.randomUUID();
        this.orgId = orgId;
        this.name = name;
        this.description = description;
        this.ipAddressRanges = ipAddressRanges;
        this.defaultNetwork = isDefaultNetwork;
    }

    @OrganizationId
    @Nonnull
    public Integer getOrgId() {
        return orgId;
    }

    @Nonnull
    public UUID getUuid() {
        return uuid;
    }

    @ObjectName
    @Nonnull
    public String getName() {
        return name;
    }

    public void setName(@Nonnull String name) {
        this.name = name;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    @Nonnull
    public String getIpAddressRanges() {
        return ipAddressRanges;
    }

    public void setIpAddressRanges(@Nonnull String ipAddressRanges) {
        this.ipAddressRanges = ipAddressRanges;
    }

    public boolean isDefaultNetwork() {
        return defaultNetwork;
    }

    public void setDefaultNetwork(boolean defaultNetwork) {
        this.defaultNetwork = defaultNetwork;
    }

    @SuppressAudit
    public Set<IdentityProviders> getIdentityProviders() {
        return this.identityProviders;
    }

    public void setIdentityProviders(Set<IdentityProviders> identityProviders) {
        this.identityProviders = identityProviders;
    }
    @Nonnull
    private Integer orgId;

    @Nonnull
    private String name;

    @Nullable
    private String description;

    @Nonnull
    private String ipAddressRanges;

    @Nonnull
    private UUID uuid;

    private boolean defaultNetwork;

    @JsonIgnore
    @ManyToMany(fetch = FetchType.LAZY, mappedBy = "orgNetworks")
    private Set<IdentityProviders> identityProviders = new HashSet<>();

    /**
     * Uses name and orgId as the key: networks "Office" in org 7 with different ranges or default
     * flags compare equal, and a null field only matches another null.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        OrgNetwork orgNetwork = (OrgNetwork) other;

        if (name != null ? !name.equals(orgNetwork.name) : orgNetwork.name != null) {
            return false;
        }
        if (orgId != null ? !orgId.equals(orgNetwork.orgId) : orgNetwork.orgId != null) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same two fields equals compares, so equal networks hash alike; a null field
     * counts as 0, e.g. name null and orgId 5 gives 31 * 0 + 5 = 5.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (orgId != null ? orgId.hashCode() : 0);
        return result;
    }
}
