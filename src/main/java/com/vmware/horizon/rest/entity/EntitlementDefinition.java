package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.annotation.concurrent.Immutable;

/*
 * Defines the list of user and group entitlements.
 * 
 * <p>
 * 
 * <em>External</em>
 * 
 * <p>Can be set to "true" via the @JsonCreator constructor to request an "external" sync.
 */
@Immutable
public class EntitlementDefinition {

    private String version;
    private boolean external;
    private List<UserEntitlement> userEntitlements;
    private List<GroupEntitlement> groupEntitlements;

    @SuppressWarnings("unused")
    protected EntitlementDefinition() {

    }

    /**
     * Jackson builds instances through this constructor. version is not a parameter and is filled
     * afterwards by its setter. Omitted lists arrive as null, and a missing "external" arrives as
     * false.
     */
    @JsonCreator
    public EntitlementDefinition(@JsonProperty("userEntitlements") List<UserEntitlement> userEntitlements,
                                 @JsonProperty("groupEntitlements") List<GroupEntitlement> groupEntitlements,
                                 @JsonProperty("external") boolean external) {
        this.external = external;
        // The lists are kept as passed, not copied. The add methods need them to be non-null and
        // mutable.
        this.userEntitlements = userEntitlements;
        this.groupEntitlements = groupEntitlements;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void addUserEntitlement(UserEntitlement userEntitlement) {
        userEntitlements.add(userEntitlement);
    }

    public void addGroupEntitlement(GroupEntitlement groupEntitlement) {
        groupEntitlements.add(groupEntitlement);
    }

    /**
     * If true, then an external sync has been triggered.
     * 
     * @return external True if an external sync has been triggered, false otherwise
     */
    public boolean isExternal() {
        return external;
    }

    /**
     * The list of user entitlements.
     * 
     * @return List<UserEntitlement> userEntitlements
     */
    public List<UserEntitlement> getUserEntitlements() {
        return userEntitlements;
    }

    /**
     * The list of group entitlements.
     * 
     * @return List<GroupEntitlement> groupEntitlements
     */
    public List<GroupEntitlement> getGroupEntitlements() {
        return groupEntitlements;
    }

    /**
     * Removes existing entitlements for a user profile from the list.
     * 
     * @param userProfile The user whose entitlement is removed
     * @return bool returns true if success, and false if no users were removed
     */
    public boolean removeEntitlementForUser(UserProfile userProfile) {
        boolean success = false;
        // Removes only the first entitlement whose user id equals the profile's external id. Later
        // duplicates stay.
        for (UserEntitlement userEntitlement : userEntitlements) {
            if (userEntitlement.getUserId().equals(userProfile.getExternalId())) {
                // Breaking right after the remove stops the for-each before its iterator sees the
                // change. Without the break it would throw ConcurrentModificationException.
                userEntitlements.remove(userEntitlement);
                success = true;
                break;
            }
        }

        return success;
    }

    /**
     * Removes existing entitlements for a group from the list.
     * 
     * @param groupId The id of the group whose entitlement is removed
     * @return bool returns true if success, and false if no groups were removed
     */
    public boolean removeEntitlementForGroup(String groupId) {
        boolean success = false;
        for (GroupEntitlement groupEntitlement : groupEntitlements) {
            // Calls equals on the stored group id, so a null group id in the list throws. A null
            // groupId argument simply matches nothing.
            if (groupEntitlement.getGroupId().equals(groupId)) {
                // Same as for users: only the first match is removed, and the break keeps the
                // iteration from failing.
                groupEntitlements.remove(groupEntitlement);
                success = true;
                break;
            }
        }

        return success;
    }

}
