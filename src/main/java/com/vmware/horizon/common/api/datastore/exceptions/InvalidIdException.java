/*
 * Mismatched-state exception that carries the offending identifier in a public final field; its
 * message and cause stay unset.
 */
package com.vmware.horizon.common.api.datastore.exceptions;

import java.io.Serializable;

public class InvalidIdException extends MismatchedStateException {

    public final Serializable id;

    public InvalidIdException(Serializable id) {
        this.id = id;
    }

}
