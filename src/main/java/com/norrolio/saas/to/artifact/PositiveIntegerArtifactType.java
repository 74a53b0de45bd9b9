package com.norrolio.saas.to.artifact;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * A whole number above zero.
 */
public class PositiveIntegerArtifactType extends BaseArtifactType {

    public PositiveIntegerArtifactType(@Nullable String stringValue) {
        super(stringValue);
    }

    /**
     * The number, or null when the setting is blank; a number below 1 throws IllegalArgumentException.
     */
    @Nullable
    public Integer getValue() {
        if (StringUtils.isBlank(getStringValue())) {
            return null;
        }
        int value = Integer.parseInt(getStringValue().trim());
        if (value < 1) {
            throw new IllegalArgumentException("Not a positive integer: " + value);
        }
        return value;
    }
}
