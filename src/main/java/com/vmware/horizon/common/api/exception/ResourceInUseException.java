/*
 * Raises BAD_REQUEST with whatever key the caller passes. The two public key constants are
 * available as values for that key argument.
 */
package com.vmware.horizon.common.api.exception;

public class ResourceInUseException extends ServiceException {

    public static final String UNDELETED_CHILDREN_KEY = "catalogitem.deletion.resource.hasChildren";
    public static final String DAY_ZERO_ASSOCIATION_KEY = "catalogitem.deletion.resource.hasDayZeroAssociation";

    public ResourceInUseException(String key, Object... args) {
        super(HttpStatus.BAD_REQUEST, key, args);
    }
}
