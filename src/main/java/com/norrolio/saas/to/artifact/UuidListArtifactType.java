package com.norrolio.saas.to.artifact;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A comma-separated list of UUIDs (for example of resources).
 */
public class UuidListArtifactType extends BaseArtifactType {

    public UuidListArtifactType(@Nullable String stringValue) {
        super(stringValue);
    }

    /** The UUIDs; empty when the setting is blank; an entry that is no UUID throws IllegalArgumentException. */
    @Nonnull
    public List<UUID> getValue() {
        List<UUID> uuids = new ArrayList<>();
        for (String entry : StringListArtifactType.split(getStringValue())) {
            uuids.add(UUID.fromString(entry));
        }
        return uuids;
    }
}
