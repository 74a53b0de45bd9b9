/*
 * Not-found error for a directory whose cluster association is missing, recording the directory
 * name as a named parameter rather than a positional argument.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.AbstractNotFoundException;

import javax.annotation.Nullable;

public class ClusterInstanceAssociationNotFound extends AbstractNotFoundException {

    public static final String MESSAGE_KEY = "directory.cluster.association.not.found"; // NOSONAR
    public static final String DIRECTORY_NAME = "directory.name";

    public ClusterInstanceAssociationNotFound(@Nullable String directoryName, @Nullable Throwable cause) {
        super(MESSAGE_KEY, cause);
        addParameter(DIRECTORY_NAME, directoryName);
    }

    /**
     * Same as the two-argument form with no cause; a null name is still added under
     * DIRECTORY_NAME.
     */
    public ClusterInstanceAssociationNotFound(@Nullable String directoryName) {
        super(MESSAGE_KEY, null);
        addParameter(DIRECTORY_NAME, directoryName);
    }

}
