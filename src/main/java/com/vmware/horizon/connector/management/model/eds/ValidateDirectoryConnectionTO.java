/*
 * Carries the settings for a directory connection test request together with the rules that check
 * them. Its fields use Bean Validation constraints split into groups. getValidationClasses picks
 * the groups that apply from three of the object's own values: whether SRV lookup is used, the
 * communication mode and the directory type. A constraint takes effect only when validation runs
 * with its group among those returned. The nested builder stores each value, and build() copies
 * them all onto a new instance through the setters.
 */
package com.vmware.horizon.connector.management.model.eds;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.management.model.DirectoryType;
import com.vmware.horizon.connector.management.model.validation.ActiveDirectoryIWAScheme;
import com.vmware.horizon.connector.management.model.validation.ActiveDirectoryLDAPScheme;
import com.vmware.horizon.connector.management.model.validation.ActiveDirectoryOpenLDAPScheme;
import com.vmware.horizon.connector.management.model.validation.SrvDisabled;
import com.vmware.horizon.connector.management.model.validation.SrvEnabled;
import com.vmware.horizon.connector.management.model.validation.SslEnabled;
import com.vmware.horizon.connector.management.model.validation.ValidDistinguishedName;
import com.vmware.horizon.connector.management.model.validation.ValidHost;
import com.vmware.horizon.connector.management.model.validation.ValidUPNName;
import com.vmware.horizon.validation.annotation.ValidCertificate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.validation.groups.Default;

import org.apache.commons.lang3.builder.Builder;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

/**
 * Data-transfer-object for directory connection test-validation request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidateDirectoryConnectionTO implements Serializable {
    /**
     * Id of the stored configuration under test. No constraint applies to it.
     */
    private UUID directoryConfigId;

    /**
     * The host rules belong only to the SrvDisabled group, so when useSRV is true the host goes
     * unchecked and may be absent. Size alone accepts null.
     */
    @Size(min = 1, max = 255, groups = SrvDisabled.class, message = "domainControllerHost.exceeds.max.length")
    @ValidHost(groups = {SrvDisabled.class})
    private String domainControllerHost;

    /**
     * Required and limited to 1 through 65535 only when SRV is disabled. When SRV is enabled, any
     * value passes these rules, null included.
     */
    @NotNull(groups = {SrvDisabled.class}, message = "domainControllerPort.invalid")
    @Range(groups = {SrvDisabled.class}, min = 1, max = 65535, message = "domainControllerPort.invalid")
    private Integer domainControllerPort;

    /**
     * Selects either the SrvEnabled group or the SrvDisabled group in getValidationClasses.
     */
    private boolean useSRV;

    private boolean useGlobalCatalog;

    /**
     * Checked in the Default group, which getValidationClasses always includes, so the format rule
     * covers every request. The field itself may be null.
     */
    @Nullable
    @ValidDistinguishedName(groups = {Default.class}, message = "form.baseDN.not.valid.format")
    private String baseDN;

    /**
     * The format rule depends on the directory type: a distinguished name for the LDAP and
     * OpenLDAP schemes, and a UPN for the IWA scheme. The not-blank rule and the 1 to 255 length
     * rule apply in every case through Default.
     */
    @ValidDistinguishedName(groups = {ActiveDirectoryLDAPScheme.class,
                                                 ActiveDirectoryOpenLDAPScheme.class}, message = "form.bindDN.not.valid.format")
    @ValidUPNName(groups = {ActiveDirectoryIWAScheme.class}, message = "form.username.not.valid.format.iwa")
    @NotBlank(groups = {Default.class}, message = "bindDN.is.mandatory")
    @Size(groups = {Default.class}, min = 1, max = 255, message = "bindDN.length.invalid")
    private String bindDN;

    /**
     * Mandatory only in the OpenLDAP scheme group, which is chosen when the type is OPEN_LDAP. For
     * other types it may be blank or null.
     */
    @Nullable
    @NotBlank(groups = {ActiveDirectoryOpenLDAPScheme.class}, message = "bindDN.is.mandatory")
    private String bindPwd;

    /**
     * Required through Default. getValidationClasses compares it only with UNSECURE, so SSL,
     * START_TLS and null all add the SslEnabled group.
     */
    @NotNull(groups = {Default.class}, message = "directory.communication.mode.is.mandatory")
    private DirectoryConfigurationSecureMode communicationMode;

    @ValidCertificate(allowNull = true)
    private String sslCertificate;

    /**
     * Required through Default. getValidationClasses calls equals on it, so it must be set before
     * that method runs, or a NullPointerException follows.
     */
    @NotNull(groups = {Default.class}, message = "directory.type.is.mandatory")
    private DirectoryType type;

    public UUID getDirectoryConfigId() {
        return directoryConfigId;
    }

    public void setDirectoryConfigId(final UUID directoryConfigId) {
        this.directoryConfigId = directoryConfigId;
    }

    public String getDomainControllerHost() {
        return domainControllerHost;
    }

    public void setDomainControllerHost(final String domainControllerHost) {
        this.domainControllerHost = domainControllerHost;
    }

    public Integer getDomainControllerPort() {
        return domainControllerPort;
    }

    public void setDomainControllerPort(final Integer domainControllerPort) {
        this.domainControllerPort = domainControllerPort;
    }

    public boolean isUseSRV() {
        return useSRV;
    }

    public void setUseSRV(final boolean useSRV) {
        this.useSRV = useSRV;
    }

    public boolean isUseGlobalCatalog() {
        return useGlobalCatalog;
    }

    public void setUseGlobalCatalog(final boolean useGlobalCatalog) {
        this.useGlobalCatalog = useGlobalCatalog;
    }

    @Nullable
    public String getBaseDN() {
        return baseDN;
    }

    public void setBaseDN(@Nullable final String baseDN) {
        this.baseDN = baseDN;
    }

    public String getBindDN() {
        return bindDN;
    }

    public void setBindDN(final String bindDN) {
        this.bindDN = bindDN;
    }

    public String getBindPwd() {
        return bindPwd;
    }

    public void setBindPwd(final String bindPwd) {
        this.bindPwd = bindPwd;
    }

    public DirectoryConfigurationSecureMode getCommunicationMode() {
        return communicationMode;
    }

    public void setCommunicationMode(final DirectoryConfigurationSecureMode communicationMode) {
        this.communicationMode = communicationMode;
    }

    public String getSslCertificate() {
        return sslCertificate;
    }

    public void setSslCertificate(final String sslCertificate) {
        this.sslCertificate = sslCertificate;
    }

    public DirectoryType getType() {
        return type;
    }

    public void setType(final DirectoryType type) {
        this.type = type;
    }

    /**
     * Mutable builder: each with method overwrites one field and returns the same builder, so
     * calls chain and the last value given wins.
     */
    public static class ValidateDirectoryConnectionTOBuilder implements Builder<ValidateDirectoryConnectionTO> {
        private UUID directoryConfigId;
        private String domainControllerHost;
        private Integer domainControllerPort;
        /**
         * Primitive flags stay false when their with methods are never called.
         */
        private boolean useSRV;
        private boolean useGlobalCatalog;
        private String baseDN;
        private String bindDN;
        private String bindPwd;
        private DirectoryConfigurationSecureMode communicationMode;
        private String sslCertificate;
        private DirectoryType type;

        public static ValidateDirectoryConnectionTOBuilder aValidateDirectoryConnectionTO()
        {
            return new ValidateDirectoryConnectionTOBuilder();
        }

        public ValidateDirectoryConnectionTOBuilder withDirectoryConfigId(final UUID directoryConfigId)
        {
            this.directoryConfigId = directoryConfigId;
            return this;
        }

        public ValidateDirectoryConnectionTOBuilder withDCHost(final String host)
        {
            this.domainControllerHost = host;
            return this;
        }

        public ValidateDirectoryConnectionTOBuilder withDCPort(final Integer port)
        {
            this.domainControllerPort = port;
            return this;
        }

        /**
         * The Boolean argument is unboxed into a primitive, so it must be non-null or the call
         * throws a NullPointerException.
         */
        public ValidateDirectoryConnectionTOBuilder withUseSrv(final Boolean useSrv)
        {
            this.useSRV = useSrv;
            return this;
        }

        /**
         * Same unboxing rule as withUseSrv: a null argument throws.
         */
        public ValidateDirectoryConnectionTOBuilder withGC(final Boolean useGc)
        {
            this.useGlobalCatalog = useGc;
            return this;
        }

        public ValidateDirectoryConnectionTOBuilder withBaseDn(final String baseDn)
        {
            this.baseDN = baseDn;
            return this;
        }

        public ValidateDirectoryConnectionTOBuilder withBindDn(final String bindDn)
        {
            this.bindDN = bindDn;
            return this;
        }

        public ValidateDirectoryConnectionTOBuilder withBindPwd(final String pwd)
        {
            this.bindPwd = pwd;
            return this;
        }

        public ValidateDirectoryConnectionTOBuilder withCommunicationMode(final DirectoryConfigurationSecureMode mode)
        {
            this.communicationMode = mode;
            return this;
        }

        public ValidateDirectoryConnectionTOBuilder withCertificate(final String cert)
        {
            this.sslCertificate = cert;
            return this;
        }

        public ValidateDirectoryConnectionTOBuilder withDirectoryType(final DirectoryType type)
        {
            this.type = type;
            return this;
        }

        @Override
        public ValidateDirectoryConnectionTO build() {
            // Every field is copied, unset ones included, so an unset value arrives as null or
            // false and is left for validation to judge.
            ValidateDirectoryConnectionTO validateDirectoryConnectionTO = new ValidateDirectoryConnectionTO();
            validateDirectoryConnectionTO.setDirectoryConfigId(directoryConfigId);
            validateDirectoryConnectionTO.setBaseDN(baseDN);
            validateDirectoryConnectionTO.setBindDN(bindDN);
            validateDirectoryConnectionTO.setBindPwd(bindPwd);
            validateDirectoryConnectionTO.setDomainControllerHost(domainControllerHost);
            validateDirectoryConnectionTO.setDomainControllerPort(domainControllerPort);
            validateDirectoryConnectionTO.setUseSRV(useSRV);
            validateDirectoryConnectionTO.setUseGlobalCatalog(useGlobalCatalog);
            validateDirectoryConnectionTO.setCommunicationMode(communicationMode);
            validateDirectoryConnectionTO.setSslCertificate(sslCertificate);
            validateDirectoryConnectionTO.setType(type);
            return validateDirectoryConnectionTO;
        }
    }

    /**
     * JsonIgnore keeps this computed list out of JSON as a property. The groups come in a fixed
     * order: Default, one SRV group, SslEnabled when needed, then one scheme group. For example,
     * useSRV false, mode SSL and type OPEN_LDAP give Default, SrvDisabled, SslEnabled and
     * ActiveDirectoryOpenLDAPScheme. useSRV true, mode UNSECURE and type IWA give Default,
     * SrvEnabled and ActiveDirectoryIWAScheme.
     */
    @JsonIgnore
    @Nonnull
    public Class[] getValidationClasses()
    {
        final List<Class> validationClasses = new ArrayList<>();
        // Always added first, so the constraints in the Default group apply whatever the other
        // settings are.
        validationClasses.add(Default.class);
        if (isUseSRV())
        {
            validationClasses.add(SrvEnabled.class);
        }
        else
        {
            validationClasses.add(SrvDisabled.class);
        }

        // Any mode other than UNSECURE counts as secured here, START_TLS as well as SSL.
        if (getCommunicationMode() != DirectoryConfigurationSecureMode.UNSECURE)
        {
            validationClasses.add(SslEnabled.class);
        }

        // Exactly one scheme group is added. Any type other than IWA and OPEN_LDAP falls through
        // to the LDAP scheme.
        if (getType().equals(DirectoryType.ACTIVE_DIRECTORY_IWA))
        {
            validationClasses.add(ActiveDirectoryIWAScheme.class);
        }
        else if (getType().equals(DirectoryType.OPEN_LDAP))
        {
            validationClasses.add(ActiveDirectoryOpenLDAPScheme.class);
        }
        else
        {
            validationClasses.add(ActiveDirectoryLDAPScheme.class);
        }
        // Returns a new array of four or five groups on each call, in the array form Bean
        // Validation takes for groups.
        return validationClasses.toArray(new Class[0]);
    }
}
