package com.norrolio.saas.to;

import com.norrolio.saas.to.artifact.AllowedModulesArtifactType;
import com.norrolio.saas.to.artifact.BaseArtifactType;
import com.norrolio.saas.to.artifact.PositiveIntegerArtifactType;
import com.norrolio.saas.to.artifact.StringListArtifactType;
import com.norrolio.saas.to.artifact.SuppressLauncherPrefDialogArtifactType;
import com.norrolio.saas.to.artifact.UuidListArtifactType;
import com.norrolio.saas.to.artifact.ValidityTimeType;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An organization's configuration: one artifact per setting name ({@link ConfigArtifact} names
 * its known settings and their types); a setting never set reads as an artifact of its type
 * without a value.
 */
public class OrganizationConfigTO {

    public enum ConfigArtifact {
        VALIDITY_TIME_IN_SECONDS("orgValidityTimeInSeconds", ValidityTimeType::new),
        AUDIENCE("orgAudience", BaseArtifactType::new),
        RECIPIENT_NAME("orgRecipientName", BaseArtifactType::new),
        ALLOW_SELF_ENROLLMENT("orgAllowSelfEnrollment", BaseArtifactType::new),
        ALLOW_SELF_ENROLLMENT_WITHOUT_ACTIVATION_CODE("orgAllowSelfEnrollmentWithoutActivationCode", BaseArtifactType::new),
        ALLOW_CREATE_ORGS("orgAllowCreateOrgs", BaseArtifactType::new),
        ALLOW_EULA("orgAllowEula", BaseArtifactType::new),
        SHOW_EMAIL("orgShowEmail", BaseArtifactType::new),
        WHITE_LABEL("orgWhiteLabel", BaseArtifactType::new),
        USERNAME_IS_EMAIL("orgUsernameIsEmail", BaseArtifactType::new),
        ALLOWED_MODULES("orgAllowedModules", AllowedModulesArtifactType::new),
        FORCEAUTH_RESOURCE_ID_LIST("orgForceAuthResourceIdList", UuidListArtifactType::new),
        COMMUNICATION_CHANNEL_TIMEOUT_IN_SECONDS("orgCommunicationChannelTimeoutInSeconds", PositiveIntegerArtifactType::new),
        ENABLE_USER_DOMAIN_UNIQUENESS("orgEnableUserDomainUniqueness", BaseArtifactType::new),
        ENABLE_GROUP_DOMAIN_UNIQUENESS("orgEnableGroupDomainUniqueness", BaseArtifactType::new),
        ALLOWED_REDIRECTS("orgAllowedRedirects", StringListArtifactType::new),
        SUPPRESS_LAUNCH_PREFERENCE_DIALOG("orgSuppressLaunchPreferenceDialog", SuppressLauncherPrefDialogArtifactType::new);

        private final String artifactName;
        private final Function<String, BaseArtifactType> type;

        ConfigArtifact(String artifactName, Function<String, BaseArtifactType> type) {
            this.artifactName = artifactName;
            this.type = type;
        }

        /** The name the setting is stored under. */
        @Nonnull
        public String getArtifactName() {
            return artifactName;
        }

        /** The setting stored under the given name, or null for a name of no known setting. */
        @Nullable
        public static ConfigArtifact fromArtifactName(@Nonnull String artifactName) {
            for (ConfigArtifact artifact : values()) {
                if (artifact.artifactName.equals(artifactName)) {
                    return artifact;
                }
            }
            return null;
        }

        /** The artifact of this setting's type holding the given stored text. */
        @Nonnull
        public BaseArtifactType newArtifact(@Nullable String stringValue) {
            return type.apply(stringValue);
        }
    }

    private final Map<String, BaseArtifactType> artifacts = new HashMap<>();

    public OrganizationConfigTO() {
    }

    /** The configuration holding the given stored texts, keyed by the names they are stored under. */
    public OrganizationConfigTO(@Nonnull Map<String, String> values) {
        values.forEach((name, value) -> artifacts.put(name, newArtifact(name, value)));
    }

    @Nonnull
    public BaseArtifactType getArtifact(@Nonnull ConfigArtifact artifact) {
        return getArtifact(artifact.getArtifactName());
    }

    /** The setting of the given name; a name of no known setting holds plain text. */
    @Nonnull
    public BaseArtifactType getArtifact(@Nonnull String artifactName) {
        return artifacts.computeIfAbsent(artifactName, name -> newArtifact(name, null));
    }

    @Nonnull
    private static BaseArtifactType newArtifact(@Nonnull String artifactName, @Nullable String value) {
        ConfigArtifact artifact = ConfigArtifact.fromArtifactName(artifactName);
        return artifact != null ? artifact.newArtifact(value) : new BaseArtifactType(value);
    }

    @Nullable
    public String getValue(@Nonnull String artifactName) {
        return getArtifact(artifactName).getStringValue();
    }

    /** Whether the setting holds "true" (in any case); false when it is not set. */
    public boolean isTrue(@Nonnull String artifactName) {
        return isTrue(artifactName, false);
    }

    public boolean isTrue(@Nonnull ConfigArtifact artifact) {
        return isTrue(artifact.getArtifactName(), false);
    }

    /** Whether the setting holds "true" (in any case); the given default when it is not set. */
    public boolean isTrue(@Nonnull ConfigArtifact artifact, boolean defaultValue) {
        return isTrue(artifact.getArtifactName(), defaultValue);
    }

    private boolean isTrue(@Nonnull String artifactName, boolean defaultValue) {
        String value = getValue(artifactName);
        return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
