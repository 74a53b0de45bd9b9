/*
 * Holds a directory group as a canonical object with two extra sets of links: member external ids,
 * each tagged direct or indirect, and parent group external ids, both kept sorted. The link
 * getters hand out copies, so changes go only through the add and remove methods. Equality and
 * hash code leave both link collections out, so in CanonicalDirectory.add two groups with the same
 * attributes but different members count as the same object, and the later one replaces the
 * earlier.
 */
package com.vmware.horizon.dirsync.model;

import com.google.common.base.Preconditions;

import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Canonical type for storing data from a group in the LDAP directory.
 */
public class Group extends CanonicalObject
{
    public static final String TYPE = "GROUP";
    public static final String DIRECT = "DIRECT";
    public static final String INDIRECT = "INDIRECT";

    /**
     * Map of external ids mapping to membership types, either {@link #DIRECT} or
     * {@link #INDIRECT}
     */
    private final SortedMap<String, String> memberExternalIds = new TreeMap<>();
    private final SortedSet<String> parentExternalIds = new TreeSet<>();

    /*
     * Constructors
     */
    public Group() {
        super();
    }

    public Group(CanonicalObject o) {
        super(o);
    }

    /*
     * Field accessors, mutators.
     */
    /**
     * 
     * @param externalId
     *            The external id of the group member
     * @param directness
     *            Either {@link #DIRECT} or {@link #INDIRECT}
     */
    public void addMemberExternalId(String externalId, String directness) {
        Preconditions.checkNotNull(externalId, "When adding a group member, must provide non-null externalId.");
        // Re-adding an id overwrites its directness, and directness itself is not checked, so any
        // string or null is stored.
        memberExternalIds.put(externalId, directness);
    }

    public void removeMemberExternaId(String externalId) {
        // Removing an id that is absent does nothing.
        memberExternalIds.remove(externalId);
    }

    public SortedMap<String, String> getMemberExternalIds()
    {
        // Hand out a copy.
        return new TreeMap<>(this.memberExternalIds);
    }

    public void addParentExternalId(String externalId) {
        Preconditions.checkNotNull(externalId, "When adding a parent group, must provide non-null externalId.");
        // A set, so adding the same parent twice keeps one entry.
        parentExternalIds.add(externalId);
    }

    public void removeParentExternalId(String externalId) {
        parentExternalIds.remove(externalId);
    }

    public SortedSet<String> getParentExternalIds()
    {
        // Hand out a copy.
        return new TreeSet<>(this.parentExternalIds);
    }

    @Override
    public final String getType() {
        return TYPE;
    }

    public String getDistinguishedName() {
        // Reads the attribute whose name is the enum constant's name, here distinguishedName.
        return getOneAttributeValue(AttributeObject.LdapField.distinguishedName.name());
    }

    public String getCanonicalName() {
        return getOneAttributeValue(AttributeObject.LdapField.canonicalName.name());
    }

    public String getPrimaryGroupToken() {
        return getOneAttributeValue(AttributeObject.LdapField.primaryGroupToken.name());
    }

    /*
     * Other functions.
     */

    @Override
    public String toString()
    {
        // Also drives ordering in the membership and parent sync actions, which compare groups by
        // this string.
        return getGroupName() + " (" + getExternalId() + ")";
    }

    private static String[] excludedFields = {"memberExternalIds", "parentExternalIds"};

    @Override
    public boolean equals(Object obj)
    {
        return EqualsBuilder.reflectionEquals(this, obj, excludedFields);
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this, excludedFields);
    }

}
