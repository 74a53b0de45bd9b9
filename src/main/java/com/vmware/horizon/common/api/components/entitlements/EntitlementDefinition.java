/*
 * Groups user entitlements keyed by integer user id with a list of group entitlements and an
 * external flag. The constructor replaces null collections with empty ones but otherwise stores
 * them as given. EntitlementDefinitionBuilder copies them to make edited versions. Derived views
 * give group lookup by id and a check for any negative entitlement.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Unknown JSON properties are skipped when reading, instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Immutable
/**
 * Holds the User and Group Entitlements. User Entitlements are keyed by user id.
 */
public class EntitlementDefinition {

    /**
     * Shared instance with empty, mutable collections that the getters return directly. A builder
     * started from it copies them, so building from it leaves it unchanged.
     */
    public static final EntitlementDefinition EMPTY_ENTITLEMENTS = new EntitlementDefinition(null, null, false);
    private final boolean external;
    private final Map<Integer, Entitlement> userEntitlements;
    private final List<GroupEntitlement> groupEntitlements;

    @JsonCreator
    public EntitlementDefinition(@JsonProperty("userEntitlements") Map<Integer, Entitlement> userEntitlements,
                                 @JsonProperty("groupEntitlements") List<GroupEntitlement> groupEntitlements,
                                 @JsonProperty("external") boolean external) {
        this.external = external;
        // Non-null arguments are kept as the same collection objects, so later changes to them
        // show through this definition.
        this.userEntitlements = (userEntitlements != null) ? userEntitlements : new HashMap<>();
        this.groupEntitlements = (groupEntitlements != null) ? groupEntitlements : new ArrayList<>();
    }

    public Map<Integer, Entitlement> getUserEntitlements() {
        return userEntitlements;
    }

    public List<GroupEntitlement> getGroupEntitlements() {
        return groupEntitlements;
    }

    @JsonIgnore
    public Map<Integer, GroupEntitlement> getGroupEntitlementMap() {
        return Collections.unmodifiableMap(asMap(groupEntitlements));
    }

    public boolean isExternal() {
        return external;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(o, this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * Keys each entry by its groupId. put overwrites, so when two entries share an id, for example
     * 7, the one later in the collection wins. An empty collection gives an empty map, and a null
     * collection throws NullPointerException.
     */
    public static Map<Integer, GroupEntitlement> asMap(Collection<GroupEntitlement> groupEntitlements) {
        final Map<Integer, GroupEntitlement> result = new HashMap<>();
        for (GroupEntitlement entitlement : groupEntitlements) {
            result.put(entitlement.getGroupId(), entitlement);
        }
        return result;
    }

    @JsonIgnore
    public boolean isNegativeEntitlementPresent() {
        // Both streams hold Entitlement values because GroupEntitlement extends Entitlement. The
        // search stops at the first negative entry and returns false when both collections are
        // empty.
        return Stream.concat(userEntitlements.values().stream(), groupEntitlements.stream())
                .filter(Entitlement::isNegative)
                .findAny()
                .isPresent();
    }
}
