package com.norrolio.saas.to.artifact;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * A comma-separated list of texts; blank entries are dropped.
 */
public class StringListArtifactType extends BaseArtifactType {

    public StringListArtifactType(@Nullable String stringValue) {
        super(stringValue);
    }

    /** The entries, trimmed; empty when the setting is blank. */
    @Nonnull
    public List<String> getValue() {
        return split(getStringValue());
    }

    @Nonnull
    static List<String> split(@Nullable String stringValue) {
        List<String> entries = new ArrayList<>();
        for (String entry : StringUtils.split(StringUtils.defaultString(stringValue), ',')) {
            if (StringUtils.isNotBlank(entry)) {
                entries.add(entry.trim());
            }
        }
        return entries;
    }
}
