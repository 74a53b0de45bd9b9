/*
 * Persists one organization's catalog resource: its uuid, version, definition, configuration,
 * icon, name, type and a deleted flag, plus the policy sets linked to it. Callers read the links
 * through an unmodifiable view and change them only through linkPolicySet, unlinkPolicySet and
 * unlinkAllPolicySets. Equality and hashing compare fields by reflection and leave out the deleted
 * flag and the linked sets.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.vidm.audit.annotations.Identifier;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity(name = "Resource")
@SequenceGenerator(name = "idgen", sequenceName = "Resource_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class ResourceDb extends TimeStampedRecordBase implements Serializable {
    private static final long serialVersionUID = -3243850567924149631L;

    private Integer orgId;

    private UUID resourceUuid;

    private String resourceVersion;

    private String definition;

    private String configuration;

    private Integer iconId;

    private String resourceName;

    @Enumerated(EnumType.STRING)
    private ResourceType resourceType;

    /**
     * Soft-delete marker. It is left out of equals and hashCode, so a deleted copy and a live copy
     * with otherwise equal fields compare equal.
     */
    private boolean isDeleted;

    /**
     * Maps the same PolicySetResource join table that the policy set entity maps from its side,
     * with the join columns swapped. The methods here change only this set, not the resources set
     * held by each policy set.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "PolicySetResource",
            joinColumns = @JoinColumn(name = "resourceId"),
            inverseJoinColumns = @JoinColumn(name = "policySetId"))
    private Set<PolicySetDb> policySets = new HashSet<>();

    public ResourceDb() {
    }

    public ResourceDb(Integer orgId, UUID resourceUuid,
                      String resourceVersion, String definition, String configuration, Integer iconId,
                      String resourceName, ResourceType resourceType) {
        this.orgId = orgId;
        this.resourceUuid = resourceUuid;
        this.resourceVersion = resourceVersion;
        this.definition = definition;
        this.configuration = configuration;
        this.iconId = iconId;
        this.resourceName = resourceName;
        this.resourceType = resourceType;
    }

    @OrganizationId
    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    @Identifier(unique = Identifier.Scope.TENANT)
    public UUID getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    @ObjectName
    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Always throws a RuntimeException that names getResourceUuid, because this entity keeps its
     * identifier in resourceUuid. Being final, no subclass can change this, and setUuid below
     * behaves the same way.
     */
    @SuppressAudit
    public final UUID getUuid() {
        throw new RuntimeException("Not implemented -- Did you mean to get resourceUuid?");
    }

    public final void setUuid(UUID uuid) {
        throw new RuntimeException("Not implemented -- Did you mean to set resourceUuid?");
    }

    /**
     * The view is backed by the live set, so later links show through it, while any change
     * attempted through it throws UnsupportedOperationException.
     */
    @SuppressAudit
    public Set<PolicySetDb> getPolicySets() {
        return Collections.unmodifiableSet(policySets);
    }

    /** Links the given policy set, replacing any linked set of the same type */
    public void linkPolicySet(PolicySetDb policySet) {
        // Replaces by type. If an APPLICATION_ACCESS set is already linked and another
        // APPLICATION_ACCESS set comes in, the old one is removed and the new one added, so links
        // made through here leave at most one set per type. Removing through the iterator avoids a
        // ConcurrentModificationException inside the loop.
        PolicySetType type = policySet.getType();
        Iterator<PolicySetDb> policySetIterator = policySets.iterator();
        while (policySetIterator.hasNext()) {
            if (type.equals(policySetIterator.next().getType())) {
                policySetIterator.remove();
            }
        }
        policySets.add(policySet);
    }

    /**
     * Does nothing if the given set is not linked.
     */
    public void unlinkPolicySet(PolicySetDb policySet) {
        policySets.remove(policySet);
    }

    public void unlinkAllPolicySets() {
        policySets.clear();
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection compares every remaining field, including those declared in superclasses, so
        // two instances are equal only when all of those fields match.
        return EqualsBuilder.reflectionEquals(this, obj, "isDeleted", "associatedProfile", "policySets");
    }

    @Override
    public int hashCode() {
        // Uses the same exclusions as equals so the two stay consistent. The hashed fields have
        // setters, so changing one while the resource sits in a hash-based set can leave it
        // unfindable there.
        return HashCodeBuilder.reflectionHashCode(this, "isDeleted", "associatedProfile", "policySets");
    }
}
