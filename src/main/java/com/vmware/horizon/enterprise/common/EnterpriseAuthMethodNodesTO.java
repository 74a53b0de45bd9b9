/*
 * Request body holding only a non-empty set of enterprise service UUIDs, with the same NotNull and
 * Size(min = 1) rule and message key as the other requests. An instance can start empty for
 * Jackson, be built by the one-argument constructor, or be filled through the fluent setter.
 */
package com.vmware.horizon.enterprise.common;

import static com.vmware.horizon.enterprise.common.EnterpriseAuthMethodConstants.MESSAGE_ENTERPRISE_SERVICES_REQUIRED;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;
import java.util.UUID;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseAuthMethodNodesTO {

    /**
     * The no-argument constructor lets Jackson create an instance before filling it through the
     * setters.
     */
    public EnterpriseAuthMethodNodesTO() {
    }

    /**
     * Stores the given set as is; the constraints are not checked here, so null or empty input is
     * accepted until a validator runs.
     */
    public EnterpriseAuthMethodNodesTO(Set<UUID> enterpriserServiceUuidSet) {
        this.enterpriserServiceUuidSet = enterpriserServiceUuidSet;
    }

    @NotNull(message = MESSAGE_ENTERPRISE_SERVICES_REQUIRED)
    @Size(min = 1, message = MESSAGE_ENTERPRISE_SERVICES_REQUIRED)
    private Set<UUID> enterpriserServiceUuidSet;

    public Set<UUID> getEnterpriserServiceUuidSet() {
        return enterpriserServiceUuidSet;
    }

    public void setEnterpriserServiceUuidSet(Set<UUID> enterpriserServiceUuidSet) {
        this.enterpriserServiceUuidSet = enterpriserServiceUuidSet;
    }

    public EnterpriseAuthMethodNodesTO withEnterpriserServiceUuidList(Set<UUID> enterpriserServiceUuidList) {
        this.setEnterpriserServiceUuidSet(enterpriserServiceUuidList);
        return this;
    }
}
