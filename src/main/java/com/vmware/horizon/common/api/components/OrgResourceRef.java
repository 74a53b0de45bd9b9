package com.vmware.horizon.common.api.components;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Reference to a resource (application) of an organization: the organization id plus the
 * resource UUID. Immutable; usable as a map key and ordered by organization id, then resource
 * UUID (a missing UUID sorts first).
 */
public class OrgResourceRef implements Comparable<OrgResourceRef>, Serializable {

    private static final long serialVersionUID = 6247908324981730442L;

    private static final Comparator<UUID> UUID_ORDER = Comparator.nullsFirst(Comparator.naturalOrder());

    private final int orgId;
    private final UUID resourceUUID;

    /**
     * @param orgId id of the organization that owns the resource
     * @param resourceUUID UUID of the resource
     */
    public OrgResourceRef(int orgId, UUID resourceUUID) {
        this.orgId = orgId;
        this.resourceUUID = resourceUUID;
    }

    public int getOrgId() {
        return orgId;
    }

    public UUID getResourceUUID() {
        return resourceUUID;
    }

    /**
     * Orders by organization id first, then by resource UUID.
     */
    @Override
    public int compareTo(@Nonnull OrgResourceRef that) {
        int result = Integer.compare(orgId, that.orgId);
        return result != 0 ? result : UUID_ORDER.compare(resourceUUID, that.resourceUUID);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrgResourceRef)) {
            return false;
        }
        OrgResourceRef that = (OrgResourceRef) o;
        return orgId == that.orgId && Objects.equals(resourceUUID, that.resourceUUID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(orgId, resourceUUID);
    }

    @Override
    public String toString() {
        return orgId + ":" + resourceUUID;
    }
}
