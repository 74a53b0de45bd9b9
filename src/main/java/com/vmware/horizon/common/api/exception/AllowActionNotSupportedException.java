package com.vmware.horizon.common.api.exception;

/**
 * Generic exception, when Backend System isn't able to perform validation, if special Parameter (action) as allowed to execute business logic
 */
public class AllowActionNotSupportedException extends RuntimeException {
}
