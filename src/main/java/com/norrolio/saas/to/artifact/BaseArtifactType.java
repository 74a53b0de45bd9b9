package com.norrolio.saas.to.artifact;

import javax.annotation.Nullable;

/**
 * One setting of an organization's configuration, kept as the text it is stored with.
 */
public class BaseArtifactType {

    @Nullable
    private final String stringValue;

    public BaseArtifactType(@Nullable String stringValue) {
        this.stringValue = stringValue;
    }

    @Nullable
    public String getStringValue() {
        return stringValue;
    }
}
