/*
 * Not-found error for attributes; the varargs constructor always uses the fixed key, while the
 * cause-taking one uses whatever key the caller passes.
 */
package com.vmware.horizon.common.api.exception;

public class AttributeNotFoundException extends NotFoundException {
    private static final String KEY = "attribute.not.found";

    public AttributeNotFoundException(Object... args) {
        super(KEY, args);
    }

    public AttributeNotFoundException(String messageKey, Throwable cause, Object... args) {
        super(messageKey, cause, args);
    }
}
