package com.vmware.horizon.common.api.components.exceptions;

/**
 * Abstract base class for exceptions raised to indicate validation errors in the group rules.
 *
 */
public abstract class GroupValidationException extends CompilationException {

    /**
     * This class is abstract, so only its concrete subclasses are thrown.
     */
    private static final long serialVersionUID = -297213045951958508L;

    public GroupValidationException(String key) {
        super(key);
    }
}
