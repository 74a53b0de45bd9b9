/*
 * Request body naming one authentication method by UUID plus a non-empty set of enterprise service
 * UUIDs. Because of ignoreUnknown, extra JSON properties are skipped rather than failing
 * deserialization. The NotNull and Size constraints take effect only when a Bean Validation
 * validator is run on the object, and each failure reports a message key from
 * EnterpriseAuthMethodConstants.
 */
package com.vmware.horizon.enterprise.common;

import static com.vmware.horizon.enterprise.common.EnterpriseAuthMethodConstants.MESSAGE_AUTH_METHOD_ID_REQUIRED;
import static com.vmware.horizon.enterprise.common.EnterpriseAuthMethodConstants.MESSAGE_ENTERPRISE_SERVICES_REQUIRED;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;
import java.util.UUID;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseAuthMethodConfigMetadataRequestTO {

    @NotNull(message = MESSAGE_AUTH_METHOD_ID_REQUIRED)
    private UUID authMethodUuid;

    /**
     * Null fails NotNull and an empty set fails Size(min = 1); both report the same
     * enterprise-services message key.
     */
    @NotNull(message = MESSAGE_ENTERPRISE_SERVICES_REQUIRED)
    @Size(min = 1, message = MESSAGE_ENTERPRISE_SERVICES_REQUIRED)
    private Set<UUID> enterpriserServiceUuidSet;

    public UUID getAuthMethodUuid() {
        return authMethodUuid;
    }

    public void setAuthMethodUuid(UUID authMethodUuid) {
        this.authMethodUuid = authMethodUuid;
    }

    public Set<UUID> getEnterpriserServiceUuidSet() {
        return enterpriserServiceUuidSet;
    }

    public void setEnterpriserServiceUuidSet(Set<UUID> enterpriserServiceUuidSet) {
        this.enterpriserServiceUuidSet = enterpriserServiceUuidSet;
    }

    public EnterpriseAuthMethodConfigMetadataRequestTO withAuthMethodUuid(UUID authMethodUuid) {
        this.setAuthMethodUuid(authMethodUuid);
        return this;
    }

    /**
     * Takes a Set despite its name, stores it through setEnterpriserServiceUuidSet and returns
     * this for chaining.
     */
    public EnterpriseAuthMethodConfigMetadataRequestTO withEnterpriserServiceUuidList(Set<UUID> enterpriserServiceUuidList) {
        this.setEnterpriserServiceUuidSet(enterpriserServiceUuidList);
        return this;
    }
}
