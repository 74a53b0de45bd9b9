package com.norrolio.saas.to;

import com.norrolio.saas.to.artifact.BaseArtifactType;
import com.norrolio.saas.to.artifact.ValidityTimeType;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An organization's configuration: one artifact per {@link ConfigArtifact}; a setting never set
 * reads as an artifact of its type without a value.
 */
public class OrganizationConfigTO {

    public enum ConfigArtifact {
        VALIDITY_TIME_IN_SECONDS(ValidityTimeType::new),
        AUDIENCE(BaseArtifactType::new),
        RECIPIENT_NAME(BaseArtifactType::new);

        private final Function<String, BaseArtifactType> type;

        ConfigArtifact(Function<String, BaseArtifactType> type) {
            this.type = type;
        }

        /** The artifact of this setting's type holding the given stored text. */
        @Nonnull
        public BaseArtifactType newArtifact(@Nullable String stringValue) {
            return type.apply(stringValue);
        }
    }

    private final Map<ConfigArtifact, BaseArtifactType> artifacts = new EnumMap<>(ConfigArtifact.class);

    public OrganizationConfigTO() {
    }

    /** The configuration holding the given stored texts. */
    public OrganizationConfigTO(@Nonnull Map<ConfigArtifact, String> values) {
        values.forEach((artifact, value) -> artifacts.put(artifact, artifact.newArtifact(value)));
    }

    @Nonnull
    public BaseArtifactType getArtifact(@Nonnull ConfigArtifact artifact) {
        return artifacts.computeIfAbsent(artifact, a -> a.newArtifact(null));
    }
}
