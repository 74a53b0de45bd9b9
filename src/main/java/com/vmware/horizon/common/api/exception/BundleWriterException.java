/*
 * Wraps a failure as an HTTP 500, using the cause's own message as the argument.
 */
package com.vmware.horizon.common.api.exception;

public class BundleWriterException extends ServiceException {
    public BundleWriterException(Throwable e) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, "bundle.writer.error", e, e.getMessage());
    }
}
