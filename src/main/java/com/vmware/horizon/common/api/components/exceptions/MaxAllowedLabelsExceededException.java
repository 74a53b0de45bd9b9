package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

import java.util.Objects;

/**
 * Exception thrown when resources have more categories than the maximum allowed.
 *
 */
public class MaxAllowedLabelsExceededException extends HorizonRuntimeException {
    public static final String MESSAGE_KEY = "maximum.allowed.categories.exceeded";
    public static final String MAX_CATEGORIES_COUNT = "maximum.categories";

    /**
     * Constructs an instance of {@code MaxAllowedLabelsExceededException}
     * @param count Maximum allowed categories count.
     */
    public MaxAllowedLabelsExceededException(int count) {
        super(MESSAGE_KEY);
        // Stores the allowed maximum as an int under MAX_CATEGORIES_COUNT.
        addParameter(MAX_CATEGORIES_COUNT, count);
    }

    /**
     * Reads back the value stored under MAX_CATEGORIES_COUNT by the constructor.
     */
    public String getMaximumCategoriesCount() {
        return Objects.toString(getParameters().get(MAX_CATEGORIES_COUNT), null);
    }
}
