package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

/**
 * Exception thrown when resources have more catalogIds than the maximum allowed.
 *
 */
public class MaxAllowedCatalogIdsExceededException extends HorizonRuntimeException {
    public static final String MESSAGE_KEY = "maximum.allowed.catalog.ids.exceeded";
    public static final String MAX_CATALOG_IDS_COUNT = "maximum.catalog.ids";

    /**
     * Constructs an instance of {@code MaxAllowedCatalogIdsExceededException}
     * @param count Maximum allowed count.
     */
    public MaxAllowedCatalogIdsExceededException(int count) {
        // Stores the allowed maximum, not the offending count, under MAX_CATALOG_IDS_COUNT.
        super(MESSAGE_KEY);
        addParameter(MAX_CATALOG_IDS_COUNT, count);
    }
}
