package com.norrolio.saas.to.artifact;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * A validity time in seconds (for example of an assertion).
 */
public class ValidityTimeType extends BaseArtifactType {

    public ValidityTimeType(@Nullable String stringValue) {
        super(stringValue);
    }

    /**
     * The seconds, or null when the setting is blank.
     */
    @Nullable
    public Integer getValue() {
        return StringUtils.isBlank(getStringValue()) ? null : Integer.valueOf(getStringValue().trim());
    }
}
