/*
 * Groups the user and group entitlement definitions for one resource, identified by resourceUuid,
 * with one media type name for the first list format and one for v2. The getters turn a null list
 * into an empty one, so equals and the two check helpers work on non-null lists. Equality compares
 * resourceUuid and both lists as unordered collections. hashCode uses only resourceUuid, which
 * gives equal objects the same hash, and compareTo orders by resourceUuid.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.builder.HashCodeBuilder;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CatalogEntitlementDefinitions extends AbstractMediaType
        implements Comparable<CatalogEntitlementDefinitions> {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "catalog.entitlements.definition.list+json";

    public static final String MEDIA_TYPE_NAME_V2 = "application/vnd.vmware.horizon.manager." +
            "catalog.entitlements.v2.definition.list+json";

    private String resourceUuid;
    private List<EntitlementDefinition> userEntitlements;
    private List<EntitlementDefinition> groupEntitlements;

    private CatalogEntitlementDefinitions() {
    }

    public CatalogEntitlementDefinitions(@Nonnull String resourceUuid,
                    @Nonnull List<EntitlementDefinition> userEntitlements,
                    @Nonnull List<EntitlementDefinition> groupEntitlements) {
        this.resourceUuid = resourceUuid;
        this.userEntitlements = userEntitlements;
        this.groupEntitlements = groupEntitlements;
    }

    /**
     * Returns an immutable empty list in place of null, so callers can take its size or iterate
     * without a null check; otherwise the stored list itself comes back.
     */
    public List<EntitlementDefinition> getUserEntitlements() {
        if (userEntitlements == null) {
            return Collections.emptyList();
        }
        return userEntitlements;
    }

    public List<EntitlementDefinition> getGroupEntitlements() {
        if (groupEntitlements == null) {
            return Collections.emptyList();
        }
        return groupEntitlements;
    }

    public String getResourceUuid() {
        return resourceUuid;
    }

    /**
     * Equality requires the same resourceUuid and ignores order: both lists must be the same size
     * in each object, and each object's lists must contain every element of the other's.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CatalogEntitlementDefinitions) {
            if (this == obj) {
                return true;
            } else {

                final CatalogEntitlementDefinitions that = (CatalogEntitlementDefinitions) obj;
                // The size check is cheap, and it also separates lists that the two-way
                // containsAll cannot tell apart. For example, [a, b] and [a, b, a] each contain
                // every element of the other, and only the sizes 2 and 3 differ.
                if (this.getUserEntitlements().size() != that.getUserEntitlements().size()
                || this.getGroupEntitlements().size() != that.getGroupEntitlements().size()) {
                    return false;
                }

                // Objects.equals treats two null resourceUuids as equal, so two objects built
                // without one can still compare equal.
                if (!Objects.equals(this.resourceUuid, that.resourceUuid)) {
                    return false;
                }

                if (!checkUserEntitlements(that) || !checkGroupEntitlements(that)) {
                    return false;
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes resourceUuid alone, seeded with 17 and multiplied by 37. Objects that are equal
        // share a resourceUuid, so they get the same hash even though equals also compares the
        // lists.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37)
                .append(this.resourceUuid);
        return hashCodeBuilder.toHashCode();
    }

    @Override
    public int compareTo(CatalogEntitlementDefinitions catalogEntitlementDefinitions) {
        // Both objects need a non-null resourceUuid, because String.compareTo throws
        // NullPointerException on null. The entitlement lists play no part in the ordering.
        return this.resourceUuid.compareTo(catalogEntitlementDefinitions.resourceUuid);
    }

    /**
     * Checking containsAll in both directions makes the comparison ignore order, and it relies on
     * EntitlementDefinition's equals. Each call scans the other list once per element, so the cost
     * grows with the product of the two sizes.
     */
    private boolean checkUserEntitlements(CatalogEntitlementDefinitions that) {
        return getUserEntitlements().containsAll(that.getUserEntitlements())
                && that.getUserEntitlements().containsAll(getUserEntitlements());
    }

    private boolean checkGroupEntitlements(CatalogEntitlementDefinitions that) {
        return getGroupEntitlements().containsAll(that.getGroupEntitlements())
                && that.getGroupEntitlements().containsAll(getGroupEntitlements());
    }
}
