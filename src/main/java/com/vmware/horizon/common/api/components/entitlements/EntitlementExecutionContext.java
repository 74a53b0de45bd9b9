/*
 * Holds the entitlement records, and the resources they apply to, that an entitlement computation
 * needs, and answers lookups and change questions about them. The constructor indexes the
 * resources by UUID and parses each record's current and previous definitions into an
 * EntitlementDefinitions entry keyed by record id. Group and user id sets are the union over both
 * versions of every entry. symmetricDifference finds a record by resource UUID, then compares its
 * two versions through EntitlementDefinitions.difference, which yields a Difference of changed
 * group ids, user ids and an approval-change flag.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vmware.horizon.common.api.components.catalog.ResourceTO;
import com.vmware.horizon.datastore.impl.helpers.HibernateHelper;
import com.vmware.horizon.datastore.impl.model.OrgAndResourceAware;
import com.vmware.horizon.entitlement.persist.entity.AppEntitlement;
import com.vmware.horizon.entitlement.persist.util.EntitlementDefinitionSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Simple class to carry the primary entitlement information necessary to
 * compute entitlements
 */
public class EntitlementExecutionContext {

    /**
     * Resources keyed by resource UUID; empty when the single-argument constructor is used, so
     * getResourceTO then returns null for every UUID.
     */
    final Map<UUID, ResourceTO>  apps;

    /*
     *  collection of AppEntitlement. Note that this collection may or may not be complete,
     *  Callers are responsible for ensuring that ALL appentitlements relevant to
     *  group membership are in this list
     */
    final List<AppEntitlement> appEntitlements;
    /**
     * Parsed current and previous definitions keyed by AppEntitlement id, in the order the records
     * appear in appEntitlements; if two records share an id, the later one replaces the earlier.
     */
    final Map<Integer, EntitlementDefinitions> entitlementDefinitions;

    /**
     * Builds a Guava function that maps a row to its resource UUID and maps null to null, so a
     * null element in a transformed list becomes a null UUID instead of throwing.
     */
    public static <T extends OrgAndResourceAware> Function<T, UUID> getResourceUUIDConverter() {
        return new Function<T, UUID>() {
            @Override
            public UUID apply(@Nullable T from) {
                return from != null ? from.getResourceUuid() : null;
            }
        };
    }

    /**
     * Context with records only; resource lookups will find nothing.
     */
    public EntitlementExecutionContext(List<AppEntitlement> appEntitlements) {
        this(new ArrayList<ResourceTO>(0), appEntitlements);
    }

    public EntitlementExecutionContext(List<ResourceTO> apps,
                                       List<AppEntitlement> appEntitlements) {

        // Guava uniqueIndex throws IllegalArgumentException if two resources share a UUID, so
        // callers must pass each resource once.
        this.apps = Maps.uniqueIndex(apps, getResourceUUIDConverter());
        this.appEntitlements = appEntitlements;

        // Parsing happens once, here, so later lookups and differences read the cached results;
        // null records are skipped by collectEntitlementDefinitions.
        this.entitlementDefinitions = new LinkedHashMap<Integer, EntitlementDefinitions>();
        for (AppEntitlement appEntitlement : this.appEntitlements) {
            collectEntitlementDefinitions(appEntitlement);
        }
    }

    /**
     * Parses both serialized definitions of one record and pairs each with the approval and device
     * activation policies of the same version, current with current and previous with previous.
     */
    private void collectEntitlementDefinitions(AppEntitlement appEntitlement) {
        if (appEntitlement != null) {
            EntitlementDefinition currentDefinition =
                    EntitlementDefinitionSerializer.parseEntitlementDefinition(appEntitlement
                            .getEntitlementDefinition());
            EntitlementDefinition previousDefinition =
                    EntitlementDefinitionSerializer.parseEntitlementDefinition(appEntitlement
                            .getPreviousDefinition());
            ApprovalConfig currentApprovalConfig = new ApprovalConfig(
                    appEntitlement.getApprovalPolicy(),
                    appEntitlement.getDeviceActivationPolicy());
            ApprovalConfig previousApprovalConfig = new ApprovalConfig(
                    appEntitlement.getPreviousApprovalPolicy(),
                    appEntitlement.getPreviousDeviceActivationPolicy());
            // The change timestamp is the record's timestamp as converted by
            // HibernateHelper.timestampToNanos.
            this.entitlementDefinitions.put(appEntitlement.getId(), new EntitlementDefinitions(
                    appEntitlement.getResourceUuid(),
                    HibernateHelper.timestampToNanos(appEntitlement.getTimestamp()),
                    currentDefinition, currentApprovalConfig,
                    previousDefinition, previousApprovalConfig));
        }
    }

    @Nonnull
    public List<UUID> getResourceUUIDs() {
        // Lazy view rather than a copy: it reflects the record list and yields null for null
        // entries.
        return Lists.transform(getAppEntitlements(), getResourceUUIDConverter());
    }

    @Nonnull
    public List<AppEntitlement> getAppEntitlements() {
        return Collections.unmodifiableList(this.appEntitlements);
    }

    @Nullable
    public AppEntitlement getAppEntitlement(UUID resourceUuid) {
        // Linear scan that returns the first record in list order whose resource UUID equals the
        // argument; null entries are passed over.
        for (AppEntitlement appEntitlement : appEntitlements) {
            if (appEntitlement != null && appEntitlement.getResourceUuid().equals(resourceUuid)) {
                return appEntitlement;
            }
        }
        return null;
    }
    @Nullable
    public ResourceTO getResourceTO(UUID resourceUuid) {
        return apps.get(resourceUuid);
    }

    @Nullable
    public EntitlementDefinitions getEntitlementDefinitions(@Nonnull Integer appEntitlementId) {
        return entitlementDefinitions.get(appEntitlementId);
    }

    /**
     * A new list, so callers can change it without touching the context.
     */
    public List<EntitlementDefinitions> getAppEntitlementsDefinitionsList() {
        return new ArrayList<EntitlementExecutionContext.EntitlementDefinitions>(entitlementDefinitions.values());
    }

    /**
     * Returns the internal map itself, so changes made through it affect later lookups and
     * difference computations.
     */
    public Map<Integer, EntitlementDefinitions> getAppEntitlementsDefinitionsMap() {
        return entitlementDefinitions;
    }

    /**
     * Union of group ids named in either the current or the previous definition of every record,
     * so groups that have just lost an entitlement are included too.
     */
    public final Set<Integer> getAllGroupIds() {
        Set<Integer>  result = new HashSet<Integer>();
        for (EntitlementDefinitions entitlementDefinitions : entitlementDefinitions.values()) {
            result.addAll(entitlementDefinitions.getCurrentDefinition().getGroupEntitlementMap().keySet());
            result.addAll(entitlementDefinitions.getPreviousDefinition().getGroupEntitlementMap().keySet());
        }
        return result;
    }

    public final Set<Integer> getAllUserIds() {
        Set<Integer>  result = new HashSet<Integer>();
        for (EntitlementDefinitions entitlementDefinitions : entitlementDefinitions.values()) {
            result.addAll(entitlementDefinitions.getCurrentDefinition().getUserEntitlements().keySet());
            result.addAll(entitlementDefinitions.getPreviousDefinition().getUserEntitlements().keySet());
        }
        return result;
    }

    /**
     * Both versions of one record's entitlement definition plus approval settings, used to work
     * out what changed between them.
     */
    public static class EntitlementDefinitions {
        private final UUID resourceUuid;
        private final long changeTimestamp;

        private final EntitlementDefinition currentDefinition;
        private final ApprovalConfig currentApprovalConfig;

        private final EntitlementDefinition previousDefinition;
        private final ApprovalConfig previousApprovalConfig;

        public EntitlementDefinitions(UUID resourceUuid, long changeTimestamp, EntitlementDefinition currentDefinition,
                                      ApprovalConfig currentApprovalConfig,
                                      EntitlementDefinition previousDefinition, ApprovalConfig ppreviousApprovalConfig) {
            this.resourceUuid = resourceUuid;
            this.changeTimestamp = changeTimestamp;

            this.currentDefinition = currentDefinition;
            this.currentApprovalConfig = currentApprovalConfig;

            this.previousDefinition = previousDefinition;
            this.previousApprovalConfig = ppreviousApprovalConfig;
        }

        public UUID getResourceUuid() {
            return resourceUuid;
        }

        public long getChangeTimestamp() {
            return changeTimestamp;
        }

        public EntitlementDefinition getCurrentDefinition() {
            return currentDefinition;
        }

        public ApprovalConfig getCurrentApprovalConfig() {
            return currentApprovalConfig;
        }

        public EntitlementDefinition getPreviousDefinition() {
            return previousDefinition;
        }

        public ApprovalConfig getPreviousApprovalConfig() {
            return previousApprovalConfig;
        }

        /**
         * Group entitlements are first turned into maps with EntitlementDefinition.asMap so that
         * groups and users go through the same id comparison; the approval flag uses
         * ApprovalConfig.equals.
         */
        public Difference difference() {
            return new Difference(
                    difference(EntitlementDefinition.asMap(currentDefinition.getGroupEntitlements()),
                               EntitlementDefinition.asMap(previousDefinition.getGroupEntitlements())),
                    difference(currentDefinition.getUserEntitlements(), previousDefinition.getUserEntitlements()),
                    !Objects.equals(currentApprovalConfig, previousApprovalConfig));
        }

        /**
         * An id counts as changed when it is in only one map, or in both with a different negative
         * flag or activation policy. Example: current {1, 2} and previous {2, 3}, where 2 is
         * negative in only one version, gives {1, 2, 3}.
         */
        private Set<Integer> difference(
                Map<Integer, ? extends Entitlement> entitlements,
                Map<Integer, ? extends Entitlement> otherEntitlements) {
            Set<Integer> difference = new HashSet<Integer>();

            difference.addAll(Sets.symmetricDifference(otherEntitlements.keySet(), entitlements.keySet()));

            // Ids present in both versions stay out of the result unless a compared attribute
            // differs.
            for (Integer id : Sets.intersection(otherEntitlements.keySet(), entitlements.keySet())) {
                Entitlement entitlement = entitlements.get(id);
                Entitlement otherEntitlement = otherEntitlements.get(id);
                if (entitlement.isNegative() != otherEntitlement.isNegative()
                        || entitlement.getActivationPolicy()
                        != otherEntitlement.getActivationPolicy()) {
                    difference.add(id);
                }
            }
            return difference;
        }
    }

    /**
     * Approval policy and device activation policy of one version; two configs are equal when both
     * fields are the same instance.
     */
    public static class ApprovalConfig {
        private final ApprovalPolicy approvalPolicy;
        private final DeviceActivationPolicy deviceActivationPolicy;

        public ApprovalConfig(ApprovalPolicy approvalPolicy, DeviceActivationPolicy deviceActivationPolicy) {
            this.approvalPolicy = approvalPolicy;
            this.deviceActivationPolicy = deviceActivationPolicy;
        }

        public ApprovalPolicy getApprovalPolicy() {
            return approvalPolicy;
        }

        public DeviceActivationPolicy getDeviceActivationPolicy() {
            return deviceActivationPolicy;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ApprovalConfig) {
                ApprovalConfig other = (ApprovalConfig)obj;
                return approvalPolicy == other.approvalPolicy
                        && deviceActivationPolicy == other.deviceActivationPolicy;
            }
            return false;
        }
    }

    /**
     * Throws IllegalStateException when no record in the context has this resource UUID; otherwise
     * compares the definitions of the first matching record, found by its id.
     */
    public Difference symmetricDifference(UUID resourceUUID) {
        AppEntitlement appEntitlement = getAppEntitlement(resourceUUID);
        Preconditions.checkState(appEntitlement != null, "Appentitlement not in context - " + resourceUUID);
        return entitlementDefinitions.get(appEntitlement.getId()).difference();
    }

    /**
     * Result of comparing two versions; the id sets are wrapped as unmodifiable views.
     */
    public static class Difference {
        private final Set<Integer> groupIds;
        private final Set<Integer> userIds;
        private final boolean isApprovalPoliciesChanged;

        public Difference(Set<Integer> groupIds, Set<Integer> userIds, boolean isApprovalPoliciesChanged) {
            this.groupIds = Collections.unmodifiableSet(groupIds);
            this.userIds = Collections.unmodifiableSet(userIds);
            this.isApprovalPoliciesChanged = isApprovalPoliciesChanged;
        }

        @Nonnull
        public Set<Integer> getGroupIds() {
            return groupIds;
        }

        @Nonnull
        public Set<Integer> getUserIds() {
            return userIds;
        }

        public boolean isApprovalPoliciesChanged() {
            return isApprovalPoliciesChanged;
        }

        /**
         * True if any group or user changed or the approval settings differ; false only when both
         * sets are empty and the flag is false.
         */
        public boolean isDifferent() {
            return !userIds.isEmpty() || !groupIds.isEmpty() || isApprovalPoliciesChanged;
        }
    }

}
