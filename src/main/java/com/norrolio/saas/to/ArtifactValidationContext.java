package com.norrolio.saas.to;

/**
 * What a caller of {@code OrganizationConfigurationService.saveConfig} passes on to the
 * validation of the artifacts it saves; it carries nothing yet.
 */
public class ArtifactValidationContext {
}
