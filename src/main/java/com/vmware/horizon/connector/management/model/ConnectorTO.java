/*
 * Holds the settings of a connector or access point as a mutable transfer object that Jackson can
 * read and write and Bean Validation can check. Each setter stores its value as given. The
 * defaults are port 443, SSL on and status NOT_ACTIVATED. Validation runs the field constraints
 * and a class-level communication-types check, and it checks the certificate only when the
 * SslEnabled group is requested. equals and hashCode compare the instance fields by reflection, so
 * two objects match only when all those values match.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.connector.management.model.datatypes.CommunicationType;
import com.vmware.horizon.connector.management.model.validation.SslEnabled;
import com.vmware.horizon.connector.management.model.validation.ValidCommunicationTypes;
import com.vmware.horizon.connector.management.model.validation.ValidHost;
import com.vmware.horizon.validation.annotation.ValidCertificate;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;

/**
 * <p>
 * TO for Horizon Connectors and Horizon Access Points.
 * </p>
 */
@ValidCommunicationTypes
public class ConnectorTO {
    /**
     * Separator placed between the tenant ID and the connector UUID in getCustomUniqueId.
     */
    private static final String AT_SEPARATOR = "@";

    private static final String UNDERSCORE_SEPARATOR = "_";

    private UUID uuid;

    /**
     * Null is accepted; a non-null value must pass the host check in its FQDN-only mode.
     */
    @ValidHost(allowNull = true, onlyFQDN = true)
    private String host;

    /**
     * Standard HTTPS port, kept unless setPort changes it.
     */
    private int port = 443;

    private boolean windowsDeployment;

    private Integer connectorId;

    /**
     * Both messages are keys. A null or whitespace-only name fails NotBlank, and a name over 255
     * characters fails Size.
     */
    @NotBlank(message = "connector.name.mandatory")
    @Size(min = 1, max = 255, message = "connector.name.exceeds.max.limit")
    private String name;

    /**
     * Jackson neither writes nor reads this flag, so after deserialization it stays true unless
     * code calls setUseSsl.
     */
    @JsonIgnore
    private boolean useSsl = true;

    /**
     * Checked only when validation runs with the SslEnabled group, and null passes even then.
     */
    @ValidCertificate(groups = SslEnabled.class, allowNull = true)
    private String sslCertificate;

    /**
     * Id of the installation.
     */
    @Nullable
    private String instanceId;

    /**
     * UUID of the master tenant
     */
    @Nullable
    private String masterTenantId;

    @Nullable
    private String domainJoined;

    @Nullable
    private String domainJoinOU;

    @Nullable
    private String domainJoinUsername;

    /**
     * The OAuth2Client ID that the connector created.
     */
    @JsonIgnore
    @Nullable
    private String OAuth2ClientId;

    /**
     * The ID of the identity provider the connector is associated with
     * @deprecated Use {@link ConnectorTO#identityProviderIds}.
     */
    @Deprecated
    @Nullable
    private Integer identityProviderId;

    /**
     * The IDs of the identity providers the connector is associated with.
     */
    @Nullable
    private Set<Integer> identityProviderIds;

    /**
     * The UUID of the syncProvider the connector is associated with
     */
    @Nullable
    private UUID syncProviderId;

    /**
     * New objects start as not activated; the setter expects a non-null status.
     */
    @Nonnull
    private ActivationStatus activationStatus = ActivationStatus.NOT_ACTIVATED;


    /**
     * A list of {@link Role} supported by this connector.
     */
    @Nullable
    private List<Role> supportedRoles;

    /**
     * Has no default, so getCommunicationTypes returns null until a list is set.
     */
    private List<CommunicationType> communicationTypes;

    @Nullable
    private Map<String, String> artifacts;

    /**
     * Defines the value for directory sync enabled flag for the connector.
     */
    private boolean isDirectorySyncEnabled;

    /**
     * The version of the AP.
     */
    @Nullable
    private String version;

    /**
     * The version of the API that the AP supports.
     */
    private int connectorApiVersion;

    /**
     * Leaves name null, which the NotBlank rule rejects until setName is called.
     */
    public ConnectorTO() {
        this(null);
    }

    public ConnectorTO(String name) {
        this.name = name;
    }

    @Nullable
    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(@Nullable UUID uuid) {
        this.uuid = uuid;
    }

    public Integer getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(@Nonnull Integer connectorId) {
        this.connectorId = connectorId;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    public void setName(@Nonnull String name) {
        this.name = name;
    }

    @Nonnull
    public String getHost() {
        return host;
    }

    public void setHost(@Nonnull String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isWindowsDeployment() {
        return windowsDeployment;
    }

    public void setWindowsDeployment(boolean windowsDeployment) {
        this.windowsDeployment = windowsDeployment;
    }

    public boolean isUseSsl() {
        return useSsl;
    }

    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    @Nullable
    public String getSslCertificate() {
        return sslCertificate;
    }

    public void setSslCertificate(@Nullable String sslCertificate) {
        this.sslCertificate = sslCertificate;
    }

    @Nullable
    public String getDomainJoinUsername() {
        return domainJoinUsername;
    }

    public void setDomainJoinUsername(@Nullable String domainJoinUsername) {
        this.domainJoinUsername = domainJoinUsername;
    }

    @Nullable
    public String getDomainJoined() {
        return domainJoined;
    }

    public void setDomainJoined(@Nullable String domainJoined) {
        this.domainJoined = domainJoined;
    }

    @Nullable
    public String getDomainJoinOU() {
        return domainJoinOU;
    }

    public void setDomainJoinOU(@Nullable String domainJoinOU) {
        this.domainJoinOU = domainJoinOU;
    }

    @JsonIgnore
    @Nullable
    public String getOAuth2ClientId() {
        return OAuth2ClientId;
    }

    /**
     * The lower-case parameter still fills the upper-case field; Jackson ignores this property in
     * both directions.
     */
    public void setOAuth2ClientId(@Nullable String oAuth2ClientId) {
        this.OAuth2ClientId = oAuth2ClientId;
    }

    @Deprecated
    @Nullable
    public Integer getIdentityProviderId() {
        return identityProviderId;
    }

    /**
     * Stores only the single ID and leaves identityProviderIds as it was, so callers must keep the
     * two in step themselves.
     */
    @Deprecated
    public void setIdentityProviderId(@Nullable Integer identityProviderId) {
        this.identityProviderId = identityProviderId;
    }

    @Nullable
    public Set<Integer> getIdentityProviderIds() {
        return identityProviderIds;
    }

    public void setIdentityProviderIds(
            @Nullable Set<Integer> identityProviderIds) {
        this.identityProviderIds = identityProviderIds;
    }

    @Nullable
    public UUID getSyncProviderId() {
        return syncProviderId;
    }

    public void setSyncProviderId(@Nullable UUID syncProviderId) {
        this.syncProviderId = syncProviderId;
    }

    @Nonnull
    public ActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(@Nonnull ActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    @Nullable
    public List<Role> getSupportedRoles() {
        return supportedRoles;
    }

    public void setSupportedRoles(@Nullable List<Role> supportedRoles) {
        this.supportedRoles = supportedRoles;
    }

    /**
     * Uses only its arguments, never this object's fields. For tenant "t1" and UUID u it returns
     * "t1@" followed by u's string form.
     */
    public String getCustomUniqueId(@Nonnull String tenantId,
                                    @Nonnull UUID connectorUUID) {
        return (new StringBuilder(tenantId).append(AT_SEPARATOR).append(connectorUUID)).toString();
    }

    /**
     * Get list of supported communication types for this connector.
     *
     * @return List representing the supported communication types.
     */
    @Nonnull
    public List<CommunicationType> getCommunicationTypes() {
        return communicationTypes;
    }

    /**
     * Set list representing the supported communication types.
     *
     * @param communicationType supported communication types
     */
    public void setCommunicationTypes(@Nonnull List<CommunicationType> communicationType) {

        // The list is stored by reference, so later changes to the caller's list show through the
        // getter.
        this.communicationTypes = communicationType;

    }


    @Nullable
    public Map<String, String> getArtifacts() {
        return artifacts;
    }

    public void setArtifacts(@Nullable Map<String, String> artifacts) {
        this.artifacts = artifacts;
    }

    @Nullable
    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(@Nullable String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Gets the master tenantId for this connector.
     *
     * @return masterTenantId
     */
    @Nullable
    public String getMasterTenantId() {
        return masterTenantId;
    }

    /**
     * Set the master tenantId for this connector.
     *
     * @param masterTenantId master tenantId
     */
    public void setMasterTenantId(@Nullable String masterTenantId) {
        this.masterTenantId = masterTenantId;
    }

    /**
     * Gets isDirectorySyncEnabled.
     *
     * @return isDirectorySyncEnabled.
     */
    public boolean isDirectorySyncEnabled() {
        return isDirectorySyncEnabled;
    }

    /**
     * Set isDirectorySyncEnabled.
     *
     * @param directorySyncEnabled sets whether directory sync is enabled.
     */
    public void setDirectorySyncEnabled(boolean directorySyncEnabled) {
        isDirectorySyncEnabled = directorySyncEnabled;
    }

    @Nullable
    public String getVersion() {
        return version;
    }

    public void setVersion(@Nullable String version) {
        this.version = version;
    }

    public int getConnectorApiVersion() {
        return connectorApiVersion;
    }

    public void setConnectorApiVersion(int connectorApiVersion) {
        this.connectorApiVersion = connectorApiVersion;
    }

    @Override
    public boolean equals(Object that) {
        // Compares all non-static, non-transient fields, including the Jackson-ignored useSsl and
        // OAuth2ClientId, so two objects that serialize alike can still be unequal.
        return EqualsBuilder.reflectionEquals(this, that);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so changing any field after the object is stored in a
        // hash set or used as a map key changes its hash.
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
