/*
 * Records adding a user to, or removing a user from, a group, with an optional flag for whether
 * the membership is direct.
 */
package com.vmware.horizon.dirsync.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import org.apache.commons.lang3.builder.CompareToBuilder;

/**
 * Represents an action to be taken on a groups membership attribute.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class MembershipSyncAction extends SyncAction implements Comparable<MembershipSyncAction>
{
    private final User user;
    private final Group group;

    /**
     * Left null by the three-argument constructor; with NON_NULL inclusion a null value is left
     * out of the JSON, otherwise it is written as direct.
     */
    @JsonProperty("direct")
    private Boolean isDirect = null;

    public MembershipSyncAction(Diff.Type operation, User user, Group group) {
        // Only CREATE, UPDATE or DELETE pass, and a null operation fails here first with
        // IllegalArgumentException.
        Preconditions.checkArgument(Diff.Type.CREATE.equals(operation) || Diff.Type.UPDATE.equals(operation) || Diff.Type.DELETE.equals(operation));
        Preconditions.checkNotNull(operation);
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(group);

        setOperation(operation);
        this.user = user;
        this.group = group;
    }

    public MembershipSyncAction(Diff.Type operation, User user, Group group, Boolean isDirect)
    {
        this(operation, user, group);
        this.isDirect = isDirect;
    }

    public User getUser() {
        return user;
    }

    public Group getGroup() {
        return group;
    }

    public Boolean getDirect()
    {
        return isDirect;
    }

    @Override
    public int compareTo(MembershipSyncAction o) {
        // Sorts by user string, then group string; operation and directness are ignored.
        return new CompareToBuilder().append(this.user.toString(), o.user.toString())
                .append(this.group.toString(), o.group.toString())
                .toComparison();
    }

    @Override
    public String toString() {
        // Any operation but CREATE prints as a removal, so an UPDATE reads as REMOVE <user> from
        // <group>.
        boolean isAdd = (getOperation() == Diff.Type.CREATE);

        return (isAdd ? "ADD" : "REMOVE") + " " + this.user + " " + (isAdd ? "to" : "from") + " " + this.group;
    }
}
