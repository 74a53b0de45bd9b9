/*
 * Declares loading, saving and deleting an organization's configuration. It can work on whole
 * OrganizationConfigTO objects, on single artifacts chosen by enum constant or name, or on a map
 * of values. A single artifact can also be read back as a TenantConfigItemTO, looked up by numeric
 * org id or by tenant id string.
 */
package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.ArtifactSizeException;
import com.norrolio.saas.exception.ArtifactValueException;
import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.to.ArtifactValidationContext;
import com.norrolio.saas.to.OrganizationConfigTO;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface OrganizationConfigurationService {
    /**
     * Saves one artifact named by its enum constant. A null value is accepted.
     */
    void saveOrgConfigValue(int orgId, @Nonnull OrganizationConfigTO.ConfigArtifact artifact, @Nullable String value) throws MyOneLoginException;

    /**
     * Variant of the save above that identifies the artifact by its string name instead of the
     * enum.
     */
    void saveOrgConfigValue(int orgId, @Nonnull String artifactName, @Nullable String value) throws MyOneLoginException;

    /**
     * Bulk form of saveOrgConfigValue, taking a map of string values in one call.
     */
    void saveOrgConfigValues(int orgId, @Nonnull Map<String, String> values) throws MyOneLoginException;

    /**
     * Declared non-null, so callers need no null check on the loaded config.
     */
    @Nonnull
    OrganizationConfigTO loadConfig(int orgId);

    void deleteConfig(int orgId);

    /**
     * The two-argument save may return null, while the overload taking a validation context is
     * declared non-null. Both can raise ArtifactSizeException and ArtifactValueException in
     * addition to MyOneLoginException.
     */
    @Nullable
    OrganizationConfigTO saveConfig(int orgId, @Nonnull OrganizationConfigTO config) throws MyOneLoginException, ArtifactSizeException, ArtifactValueException;

    @Nonnull
    OrganizationConfigTO saveConfig(int orgId, @Nonnull OrganizationConfigTO config, @Nullable ArtifactValidationContext validationContext) throws MyOneLoginException, ArtifactSizeException, ArtifactValueException;

    /**
     * May return null. The overload below looks the artifact up by tenant id string instead of org
     * id.
     */
    @Nullable
    TenantConfigItemTO loadOrganizationArtifact(int orgId, @Nonnull String artifactName);

    @Nullable
    TenantConfigItemTO loadOrganizationArtifact(String tenantId, @Nonnull String artifactName);
}
