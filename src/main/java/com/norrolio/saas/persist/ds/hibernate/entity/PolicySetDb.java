package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Persistence class for a set of application policies.  A PolicySet defines all the policies
 * for a set of users or groups.
 */
@Entity(name = "PolicySet")
@SequenceGenerator(name = "idgen", sequenceName = "PolicySetId_seq")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class PolicySetDb
    extends TimeStampedRecordBase
{
    public static final String BASE_POLICY_SET_NAME = "Base";
    public static final String BASE_POLICY_SET_DESCRIPTION = "The default policies";

    private UUID uuid;

    /**
     * Owned from the PolicyDb side through its policySet field, and orphanRemoval deletes any
     * policy that leaves this set. updatePolicies edits this set in place, because Hibernate
     * rejects a flush when an orphan-removal collection it manages is replaced by a different set
     * instance.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER, mappedBy = "policySet")
    private Set<PolicyDb> policies = new HashSet<>();

    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "PolicySetGroup",
               joinColumns = @JoinColumn(name = "policySetId"),
               inverseJoinColumns = @JoinColumn(name = "groupId"))
    private Set<Group> groups = new HashSet<>();

    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "PolicySetUser",
               joinColumns = @JoinColumn(name = "policySetId"),
               inverseJoinColumns = @JoinColumn(name = "userId"))
    private Set<Users> users = new HashSet<>();

    /**
     * ResourceDb maps the same PolicySetResource join table from its side, with the two columns
     * swapped.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "PolicySetResource",
               joinColumns = @JoinColumn(name = "policySetId"),
               inverseJoinColumns = @JoinColumn(name = "resourceId"))
    private Set<ResourceDb> resources = new HashSet<>();


    /** True if this is the Base.  See {@link #newBaseSet(PolicySetType, Integer)} */
    private boolean base;

    private String policySetType;
    private String name;
    private String description;
    private Integer precedence = 0;
    private Integer idOrganization;

    /** Create a new Base PolicySet. */
    public static PolicySetDb newBaseSet(PolicySetType type, Integer orgId) {
        // Every base set gets the same fixed name and description.
        return new PolicySetDb(true, type, BASE_POLICY_SET_NAME,
                               BASE_POLICY_SET_DESCRIPTION, orgId);
    }

    public static PolicySetDb newSet(PolicySetType type, String name,
                                     String description, Integer orgId) {
        return new PolicySetDb(false, type, name, description, orgId);
    }

    private PolicySetDb(boolean base, PolicySetType type,
                        String name, String description, Integer orgId) {
        this();
        this.base = base;
        // type must not be null. Only its string value is stored, and getType builds a new
        // PolicySetType on each call, so compare types with equals, not ==.
        policySetType = type.getValue();
        this.name = name;
        this.description = description;
        this.idOrganization = orgId;
        // Each created set gets a new random UUID. Loaded instances get theirs through setUuid.
        this.uuid = UUID.randomUUID();
        // precedence is already 0 from its initializer. This keeps a base set at 0 even if that
        // default changes.
        if (base) {
            precedence = 0;
        }
    }

    protected PolicySetDb() {
    }

    /** Get the Policies in this set */
    public Set<PolicyDb> getPolicies() {
        return policies;
    }

    public boolean isBase() {
        return base;
    }

    /** Add a Policy to this PolicySet */
    public void add(PolicyDb policy) {
        // The back-reference must be set, because PolicyDb owns the mapping. A policy added to the
        // set without it would not get its link to this set written.
        policy.setPolicySet(this);
        policies.add(policy);
    }

    /** Associate this PolicySet with the given group */
    public void link(Group group) {
        groups.add(group);
    }

    /** Associate this PolicySet with the given resource*/
    public void link(ResourceDb resource) {
        resources.add(resource);
    }

    /** Unlink a particular group with PolicySet*/
    public void unlink(int groupId) {
        // Removes every linked group with this id. An id that is not linked changes nothing.
        Iterator<Group> groupIterator = groups.iterator();
        while(groupIterator.hasNext()) {
            if (groupIterator.next().getId() == groupId) {
                groupIterator.remove();
            }
        }
    }

    /** Unlink a particular Resource with PolicySet*/
    public void unlinkResource(int resourceId) {
        Iterator<ResourceDb> resourceIterator = resources.iterator();
        while(resourceIterator.hasNext()) {
            if (resourceIterator.next().getId() == resourceId) {
                resourceIterator.remove();
            }
        }
    }
    /** Associate this PolicySet with the given user */
    public void link(Users user) {
        users.add(user);
    }

    public PolicySetType getType() {
        return new PolicySetType(policySetType);
    }

    @ObjectName
    public String getName() {
        return name;
    }

    @SuppressWarnings("unused")
    private void setPolicies(Set<PolicyDb> policies) {
        this.policies = policies;
    }

    /**
     * Relies on PolicyDb.equals to match an existing policy with its replacement. Example: old {A,
     * B} and new {B', C}. retainAll leaves {B} and addAll gives {B, C}, with B' ignored because B
     * equals it. The loop then copies the value and attributes of B' onto B, and orphan removal
     * deletes A. An empty newPolicies removes every policy.
     */
    public void updatePolicies(Set<PolicyDb> newPolicies) {
        policies.retainAll(newPolicies);    /* Remove policies not present any longer */
        policies.addAll(newPolicies);       /* Add any new policies */

        /* For remaining policies, reconcile the old with the new values */
        for (PolicyDb lhs : policies) {
            // Policies just taken from newPolicies have no back-reference yet.
            lhs.setPolicySet(this);
            for (PolicyDb rhs : newPolicies) {
                if (lhs.equals(rhs)) {
                    lhs.setValue(rhs.getValue());
                    lhs.updateAttributes(rhs.getAttributes());
                    break;
                }
            }
        }
    }

    /**
     * Get the organization associated with this PolicySet.
     */
    @OrganizationId
    public Integer getIdOrganization() {
        return idOrganization;
    }

    @SuppressWarnings("unused")
    public void setIdOrganization(Integer idOrganization) {
        this.idOrganization = idOrganization;
    }

    @SuppressWarnings("unused")
    public void setGroups(Set<Group> groups) {
        this.groups = groups;
    }

    @SuppressAudit
    public Set<Group> getGroups() {
        return groups;
    }

    @SuppressWarnings("unused")
    public void setUsers(Set<Users> users) {
        this.users = users;
    }

    @SuppressAudit
    public Set<Users> getUsers() {
        return users;
    }

    @SuppressWarnings("unused")
    public void setBase(boolean base) {
        this.base = base;
    }

    @SuppressWarnings("unused")
    public void setName(String name) {
        this.name = name;
    }

    @SuppressWarnings("unused")
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @SuppressAudit
    public Set<ResourceDb> getResources() {
        return resources;
    }

    @SuppressWarnings("unused")
    private void setResources(Set<ResourceDb> resources){
        this.resources = resources;
    }

    @SuppressWarnings("unused")
    private String getPolicySetType() {
        return policySetType;
    }

    @SuppressWarnings("unused")
    private void setPolicySetType(String policySetType) {
        this.policySetType = policySetType;
    }

    /**
     * Returns specified policy in policy set
     * @param name of the policy
     * @return policy object or null if not found
     */
    public PolicyDb getPolicyNamed(PolicyName name) {
        // Returns null when no policy has this name. name itself must not be null.
        for (PolicyDb eachPolicy : policies) {
            if (name.equals(eachPolicy.getName())) {
                return eachPolicy;
            }
        }
        return null;
    }

    /**
     * Return true if the user is associated with policy set
     */
    public boolean isAssociatedWithUser(String username) {
        // The match is an exact, case-sensitive comparison of usernames, not of ids.
        for (Users user : users) {
            if (user.getstrUsername().equals(username)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if the group is associated with policy set
     */
    public boolean isAssociatedWithGroup(String groupname) {
        for (Group group : groups) {
            if (group.getStrName().equals(groupname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove any association with group included in the given set.
     * @param illegalGroups  Group names will be examined, not IDs.
     * @return  True, if any association is removed.
     */
    public boolean removeAnyAssociationWithGroups(Set<Group> illegalGroups) {
        boolean updated = false;
        // Matches are collected first and removed after the loop, because removing from groups
        // while iterating over it would throw ConcurrentModificationException.
        Set<Group> groupsToRemove = new HashSet<Group>();
        for (Group associatedGroup : groups) {
            for (Group checkedGroup : illegalGroups) {
                if (checkedGroup.getStrName().equals(associatedGroup.getStrName())) {
                    groupsToRemove.add(associatedGroup);
                    updated = true;
                }
            }
        }
        groups.removeAll(groupsToRemove);
        return updated;
    }

    /**
     * Remove any association with user included in the given set.
     * @param illegalUsers  Usernames will be examined, not IDs.
     * @return  True, if any association is removed.
     */
    public boolean removeAnyAssociationWithUsers(Set<Users> illegalUsers) {
        boolean updated = false;
        // Matches are collected first and removed afterwards, for the same reason as the group
        // variant.
        Set<Users> usersToRemove = new HashSet<Users>();
        for (Users associatedUser : users) {
            for (Users checkedUser : illegalUsers) {
                if (checkedUser.getstrUsername().equals(associatedUser.getstrUsername())) {
                    usersToRemove.add(associatedUser);
                    updated = true;
                }
            }
        }
        users.removeAll(usersToRemove);
        return updated;
    }

    public Integer getPrecedence() {
        return precedence;
    }

    @SuppressWarnings("unused")
    private void setPrecedence(Integer precedence) {
        this.precedence = precedence;
    }

    /**
     * precedence is unboxed here, so a null set through setPrecedence throws NullPointerException.
     */
    @SuppressWarnings("unused")
    private void decrementPrecedence() {
        this.precedence--;
    }

    @SuppressWarnings("unused")
    private void incrementPrecedence() {
        this.precedence++;
    }

    @SuppressWarnings("unused")
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return name + ": " + policySetType + ": " + precedence;
    }
}
