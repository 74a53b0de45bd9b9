/*
 * Graph node that wraps a canonical directory object and links to successor nodes. Equality and
 * hashing go only by the wrapped object's external id, so two nodes for the same external id count
 * as one in sets and maps.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.collect.Lists;
import com.vmware.horizon.dirsync.model.CanonicalObject;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

public class CanonicalNode<T extends CanonicalObject> {
    private T canonicalObject;
    private List<CanonicalNode<T>> successors;

    public CanonicalNode(T canonicalObject) {
        this.canonicalObject = canonicalObject;
    }

    public void addSuccessors(@Nonnull Collection<CanonicalNode<T>> successors) {
        // The list is created on the first add, so getSuccessors returns null for a node that
        // never had successors added.
        if (this.successors == null) {
            this.successors = Lists.newArrayList();
        }

        this.successors.addAll(successors);
    }

    public int hashCode() {
        return this.canonicalObject.getExternalId().hashCode();
    }

    public boolean equals(Object other) {
        if (other != null && other instanceof CanonicalNode) {
            if (other == this) {
                return true;
            } else {
                return this.canonicalObject.getExternalId().equals(((CanonicalNode<?>)other).getCanonicalObject().getExternalId());
            }
        } else {
            return false;
        }
    }

    public List<CanonicalNode<T>> getSuccessors() {
        return this.successors;
    }

    public T getCanonicalObject() {
        return this.canonicalObject;
    }

    /**
     * Shows the distinguishedName attribute rather than the external id that equality uses.
     */
    public String toString() {
        return this.canonicalObject.getOneAttribute(LdapObject.Key.distinguishedName.name());
    }
}
