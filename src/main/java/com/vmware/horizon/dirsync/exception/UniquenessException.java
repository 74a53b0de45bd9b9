package com.vmware.horizon.dirsync.exception;

/**
 * Unanticipated instance of a conflict in the uniqueness constraint.
 */
public class UniquenessException extends IllegalArgumentException
{
    /**
     * This is unchecked because it extends IllegalArgumentException, so callers need not declare
     * it.
     */
    public UniquenessException(String message)
    {
        super(message);
    }
}
