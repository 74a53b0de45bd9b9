/*
 * Persistence exception for deleting a group that other groups still refer to, exposing those
 * referring groups in a public read-only field.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;

import java.util.Collection;
import java.util.Collections;

/**
 * Exception thrown when attempting to delete a group that is still
 * referenced.
 */
public class GroupIsReferencedException extends PersistenceRuntimeException {
    public final Collection<Group> referringGroups;

    public GroupIsReferencedException(String message, Collection<Group> referringGroups) {
        super(message);

        // Read-only view: later changes to the passed collection still show through, and a null
        // collection throws.
        this.referringGroups = Collections.unmodifiableCollection(referringGroups);
    }
}
