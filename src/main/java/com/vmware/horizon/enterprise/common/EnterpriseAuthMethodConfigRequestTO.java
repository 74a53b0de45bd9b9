/*
 * Request body for one authentication-method configuration: its own optional UUID, the method
 * UUID, a directory config UUID, a non-empty set of enterprise service UUIDs and a non-empty list
 * of UI element metadata. The constraints are declarative and are checked only when a Bean
 * Validation validator runs on an instance; each failure reports one of the message keys from
 * EnterpriseAuthMethodConstants. Each with* method calls the matching setter and returns this, so
 * a request can be built in one chained expression.
 */
package com.vmware.horizon.enterprise.common;

import static com.vmware.horizon.enterprise.common.EnterpriseAuthMethodConstants.MESSAGE_AUTH_METHOD_CONFIG_REQUIRED;
import static com.vmware.horizon.enterprise.common.EnterpriseAuthMethodConstants.MESSAGE_AUTH_METHOD_ID_REQUIRED;
import static com.vmware.horizon.enterprise.common.EnterpriseAuthMethodConstants.MESSAGE_DIRECTORY_UUID_REQUIRED;
import static com.vmware.horizon.enterprise.common.EnterpriseAuthMethodConstants.MESSAGE_ENTERPRISE_SERVICES_REQUIRED;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.vidm.common.auth.model.UIElementMetadata;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseAuthMethodConfigRequestTO {

    /**
     * The only field without a constraint; Nullable marks that a request may leave it out.
     */
    @Nullable
    private UUID uuid;

    @NotNull(message = MESSAGE_AUTH_METHOD_ID_REQUIRED)
    private UUID authMethodUuid;

    @NotNull(message = MESSAGE_DIRECTORY_UUID_REQUIRED)
    private UUID directoryConfigUuid;

    /**
     * Two checks: null fails NotNull and an empty set fails Size(min = 1). For example, a request
     * whose set is [] fails with the enterprise-services message key.
     */
    @NotNull(message = MESSAGE_ENTERPRISE_SERVICES_REQUIRED)
    @Size(min = 1, message = MESSAGE_ENTERPRISE_SERVICES_REQUIRED)
    private Set<UUID> enterpriserServiceUuidSet;

    /**
     * Same rule as the service set: null and empty lists both fail with the config-required key.
     * The elements themselves are not validated, because the field has no Valid annotation.
     */
    @NotNull(message = MESSAGE_AUTH_METHOD_CONFIG_REQUIRED)
    @Size(min = 1, message = MESSAGE_AUTH_METHOD_CONFIG_REQUIRED)
    private List<UIElementMetadata> uiElementMetadataList;


    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getAuthMethodUuid() {
        return authMethodUuid;
    }

    public void setAuthMethodUuid(UUID authMethodUuid) {
        this.authMethodUuid = authMethodUuid;
    }

    public UUID getDirectoryConfigUuid() {
        return directoryConfigUuid;
    }

    public void setDirectoryConfigUuid(UUID directoryConfigUuid) {
        this.directoryConfigUuid = directoryConfigUuid;
    }

    public List<UIElementMetadata> getUiElementMetadataList() {
        return uiElementMetadataList;
    }

    public void setUiElementMetadataList(List<UIElementMetadata> uiElementMetadataList) {
        this.uiElementMetadataList = uiElementMetadataList;
    }

    public Set<UUID> getEnterpriserServiceUuidSet() {
        return enterpriserServiceUuidSet;
    }

    public void setEnterpriserServiceUuidSet(Set<UUID> enterpriserServiceUuidSet) {
        this.enterpriserServiceUuidSet = enterpriserServiceUuidSet;
    }

    public EnterpriseAuthMethodConfigRequestTO withUuid(UUID uuid)
    {
        this.setUuid(uuid);
        return this;
    }

    public EnterpriseAuthMethodConfigRequestTO withAuthMethodUuid(UUID authMethodUuid)
    {
        this.setAuthMethodUuid(authMethodUuid);
        return this;
    }

    public EnterpriseAuthMethodConfigRequestTO withDirectoryConfigUuid(UUID directoryConfigUuid)
    {
        this.setDirectoryConfigUuid(directoryConfigUuid);
        return this;
    }

    /**
     * Takes a Set despite its name and stores it without changes.
     */
    public EnterpriseAuthMethodConfigRequestTO withEnterpriserServiceUuidList(Set<UUID> enterpriserServiceUuidList) {
        this.setEnterpriserServiceUuidSet(enterpriserServiceUuidList);
        return this;
    }

    /**
     * Sets uiElementMetadataList, the same value that getUiElementMetadataList returns, even
     * though the parameter name differs.
     */
    public EnterpriseAuthMethodConfigRequestTO withConfigAttributeList(List<UIElementMetadata> configAttributeList) {
        this.setUiElementMetadataList(configAttributeList);
        return this;
    }
}
