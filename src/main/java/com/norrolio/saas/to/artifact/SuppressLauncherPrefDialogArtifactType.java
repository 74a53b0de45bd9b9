package com.norrolio.saas.to.artifact;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * The organization's preference for suppressing the launcher preference dialog, as a number.
 */
public class SuppressLauncherPrefDialogArtifactType extends BaseArtifactType {

    public SuppressLauncherPrefDialogArtifactType(@Nullable String stringValue) {
        super(stringValue);
    }

    /** The preference, or null when the setting is blank. */
    @Nullable
    public Integer getValue() {
        return StringUtils.isBlank(getStringValue()) ? null : Integer.valueOf(getStringValue().trim());
    }
}
