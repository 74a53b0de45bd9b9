/*
 * Signals an unrecognized user artifact type as a persistence error, keeping the rejected value
 * both in the message text and in a field.
 */
package com.vmware.horizon.common.api.datastore.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;

public class InvalidUserArtifactType extends PersistenceRuntimeException {
    final String userArtifactType;

    public InvalidUserArtifactType(String userArtifactType) {
        super("Invalid UserArtifactType supplied : " + userArtifactType);
        this.userArtifactType = userArtifactType;
    }
}
