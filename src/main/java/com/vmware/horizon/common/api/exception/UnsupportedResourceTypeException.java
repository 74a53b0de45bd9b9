package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.api.v2.catalog.ResourceType;

/**
 * Thrown when an operation is not supported for a resource type.
 */
public class UnsupportedResourceTypeException extends ServiceException {
    private final ResourceType resourceType;

    /**
     * resourceType must not be null, since toString is called on it before the field is set.
     */
    public UnsupportedResourceTypeException(ResourceType resourceType) {
        super(HttpStatus.BAD_REQUEST, "unsupported.catalogitem.type", resourceType.toString());
        this.resourceType = resourceType;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }
}
