/*
 * Holds the data a connector sends to be activated: token, host, port, instance id, version,
 * whether it runs on Windows, and an optional domain-joined value. Bean validation annotations on
 * the fields describe the accepted values. Instances are built through the seven-argument
 * constructor or through the nested builder, which can also start from an existing instance to
 * change a few fields. The class has no setters.
 */
package com.vmware.horizon.connector.management.model;

import com.vmware.horizon.connector.management.model.validation.ValidHost;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.Builder;
import org.hibernate.validator.constraints.NotBlank;

public class ConnectorActivationInfoTO {

    /**
     * Blank covers null, empty and whitespace-only values; all three are rejected.
     */
    @NotBlank
    private String activationToken;

    /**
     * The host is checked by ValidHost with null disallowed and onlyFQDN set; a failure carries
     * the message key form.invalid.fqdn.
     */
    @ValidHost(message = "form.invalid.fqdn", allowNull = false, onlyFQDN = true)
    private String connectorHost;

    @NotNull
    private Integer connectorPort;

    @NotNull
    private String instanceId;

    @NotNull
    private String version;

    @NotNull
    private boolean windowsDeployment;

    /**
     * This is the only field allowed to be null; the builder passes null through when
     * withDomainJoined is never called.
     */
    @Nullable
    private String domainJoined;

    /**
     * Leaves every field at its Java default: null for references and false for windowsDeployment.
     */
    private ConnectorActivationInfoTO() {
    }

    public ConnectorActivationInfoTO(@Nonnull String activationToken, @Nonnull String connectorHost, @Nonnull Integer connectorPort, 
        @Nonnull String instanceId,  @Nonnull String version, @Nonnull boolean windowsDeployment, @Nullable String domainJoined) {
        // Values are stored without checks; the constraints apply only when a validator is run on
        // the object.
        this.activationToken = activationToken;
        this.connectorHost = connectorHost;
        this.connectorPort = connectorPort;
        this.instanceId = instanceId;
        this.version = version;
        this.windowsDeployment = windowsDeployment;
        this.domainJoined = domainJoined;
    }

    @Nonnull
    public String getActivationToken() {
        return activationToken;
    }

    @Nonnull
    public String getConnectorHost() {
        return connectorHost;
    }

    @Nonnull
    public Integer getConnectorPort() {
        return connectorPort;
    }

    @Nonnull
    public String getVersion() {
        return version;
    }

    @Nonnull
    public boolean isWindowsDeployment() {
        return windowsDeployment;
    }

    public String getInstanceId() {
        return instanceId;
    }

    @Nullable
    public String getDomainJoined() {
        return domainJoined;
    }

    /**
     * Fields start as null, and windowsDeployment as false, so calling build() with no with-calls
     * yields an instance whose null activation token fails the NotBlank constraint.
     */
    public static class ConnectorActivationInfoTOBuilder implements Builder<ConnectorActivationInfoTO> {

        private String activationToken;
        private String connectorHost;
        private Integer connectorPort;
        private String instanceId;
        private String version;
        private boolean windowsDeployment;
        private String domainJoined;

        public static ConnectorActivationInfoTOBuilder aConnectorActivationInfoTO() {
            return new ConnectorActivationInfoTOBuilder();
        }

        /**
         * Copies all seven fields from an existing instance, so
         * aConnectorActivationInfoTO(info).withVersion(v2).build() gives a new instance with
         * info's values except for the version.
         */
        public static ConnectorActivationInfoTOBuilder aConnectorActivationInfoTO(ConnectorActivationInfoTO connectorActivationInfoTO) {
            ConnectorActivationInfoTOBuilder connectorActivationInfoTOBuilder = new ConnectorActivationInfoTOBuilder();
            connectorActivationInfoTOBuilder.activationToken = connectorActivationInfoTO.getActivationToken();
            connectorActivationInfoTOBuilder.connectorHost = connectorActivationInfoTO.getConnectorHost();
            connectorActivationInfoTOBuilder.connectorPort = connectorActivationInfoTO.getConnectorPort();
            connectorActivationInfoTOBuilder.instanceId = connectorActivationInfoTO.getInstanceId();
            connectorActivationInfoTOBuilder.version = connectorActivationInfoTO.getVersion();
            connectorActivationInfoTOBuilder.windowsDeployment = connectorActivationInfoTO.isWindowsDeployment();
            connectorActivationInfoTOBuilder.domainJoined = connectorActivationInfoTO.getDomainJoined();
            return connectorActivationInfoTOBuilder;
        }

        /**
         * Each with-method replaces one field and returns this builder, so calls chain in any
         * order; a later call for the same field wins.
         */
        public ConnectorActivationInfoTOBuilder withActivationToken(String activationToken) {
            this.activationToken = activationToken;
            return this;
        }

        public ConnectorActivationInfoTOBuilder withConnectorHost(String connectorHost) {
            this.connectorHost = connectorHost;
            return this;
        }

        public ConnectorActivationInfoTOBuilder withConnectorPort(Integer connectorPort) {
            this.connectorPort = connectorPort;
            return this;
        }

        public ConnectorActivationInfoTOBuilder withInstanceId(String instanceId) {
            this.instanceId = instanceId;
            return this;
        }

        public ConnectorActivationInfoTOBuilder withVersion(String version) {
            this.version = version;
            return this;
        }

        public ConnectorActivationInfoTOBuilder withWindowsDeployment(boolean windowsDeployment) {
            this.windowsDeployment = windowsDeployment;
            return this;
        }

        public ConnectorActivationInfoTOBuilder withDomainJoined(String domainJoined) {
            this.domainJoined = domainJoined;
            return this;
        }

        @Override
        public ConnectorActivationInfoTO build() {
            // The argument order must match the constructor's parameter order; the five String
            // parameters would accept a swapped pair without a compile error.
            return new ConnectorActivationInfoTO(activationToken, connectorHost, connectorPort, 
                    instanceId, version, windowsDeployment, domainJoined);
        }

    }

}
