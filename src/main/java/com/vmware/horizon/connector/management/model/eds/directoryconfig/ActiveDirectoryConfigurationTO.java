/*
 * Adds Active Directory settings: either SRV lookup of domain controllers or a fixed host and
 * port, plus the base DN, a global catalog flag and a password-change flag. The host and port
 * constraints sit in the SrvDisabled group, which the base class's getValidationClasses selects
 * only when useSRV is false. removeUnusedFields in the base class clears host, port, base DN and
 * password change according to the same two flags.
 */
package com.vmware.horizon.connector.management.model.eds.directoryconfig;

import com.vmware.horizon.connector.management.model.validation.SrvDisabled;
import com.vmware.horizon.connector.management.model.validation.ValidDistinguishedName;
import com.vmware.horizon.connector.management.model.validation.ValidHost;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.validation.groups.Default;

import org.hibernate.validator.constraints.Range;

public class ActiveDirectoryConfigurationTO extends AbstractDirectoryConfigurationTO {

    /**
     * Defaults to false, so host and port are validated unless SRV is turned on.
     * removeUnusedFields and getValidationClasses unbox this flag, so it must not be null.
     */
    @NotNull
    private Boolean useSRV = false;

    @ValidHost(groups = {SrvDisabled.class})
    @Size(min = 1, max = 255, message = "domainControllerHost.exceeds.max.length", groups = {
            SrvDisabled.class})
    private String domainControllerHost;

    /**
     * A port outside 1 to 65535, or a missing port, fails only in the SrvDisabled group. With SRV
     * on, a null port is accepted, which is what removeUnusedFields leaves behind.
     */
    @Range(min = 1, max = 65535, message = "domainControllerPort.invalid", groups = {SrvDisabled.class})
    @NotNull(message = "domainControllerPort.invalid", groups = {SrvDisabled.class})
    private Integer domainControllerPort;

    /**
     * Checked in the Default group on every validation, yet nullable; removeUnusedFields sets it
     * to null when the global catalog is used.
     */
    @ValidDistinguishedName(message = "form.baseDN.not.valid.format", groups = {Default.class})
    @Nullable
    private String baseDN;

    @NotNull
    private Boolean enableChangePassword = false;

    /**
     * Its getter returns boolean and its setter takes boolean, so the wrapper starts false and the
     * setter cannot make it null.
     */
    @NotNull
    private Boolean useGlobalCatalog = false;

    public Boolean isUseSRV() {
        return useSRV;
    }

    public String getDomainControllerHost() {
        return domainControllerHost;
    }

    public void setDomainControllerHost(String domainControllerHost) {
        this.domainControllerHost = domainControllerHost;
    }

    public Integer getDomainControllerPort() {
        return domainControllerPort;
    }

    public void setDomainControllerPort(Integer domainControllerPort) {
        this.domainControllerPort = domainControllerPort;
    }

    public String getBaseDN() {
        return baseDN;
    }

    public Boolean isEnableChangePassword() {
        return enableChangePassword;
    }

    public void setEnableChangePassword(Boolean enableChangePassword) {
        this.enableChangePassword = enableChangePassword;
    }

    public void setUseSRV(Boolean useSRV) {
        this.useSRV = useSRV;
    }

    public void setBaseDN(String baseDN) {
        this.baseDN = baseDN;
    }

    public boolean isUseGlobalCatalog() {
        return useGlobalCatalog;
    }

    public void setUseGlobalCatalog(boolean useGlobalCatalog) {
        this.useGlobalCatalog = useGlobalCatalog;
    }

    /**
     * These with-methods return the Active Directory type, so they chain with each other but need
     * a cast after a base-class with-method.
     */
    public ActiveDirectoryConfigurationTO withUseSRV(Boolean useSRV) {
        this.setUseSRV(useSRV);
        return this;
    }

    public ActiveDirectoryConfigurationTO withDomainControllerHost(String dcHost) {
        this.setDomainControllerHost(dcHost);
        return this;
    }

    public ActiveDirectoryConfigurationTO withDomainControllerPort(Integer dcPort) {
        this.setDomainControllerPort(dcPort);
        return this;
    }

    public ActiveDirectoryConfigurationTO withBaseDN(String baseDN) {
        this.setBaseDN(baseDN);
        return this;
    }

    public ActiveDirectoryConfigurationTO withEnableChangePassword(Boolean enableChangePassword) {
        this.setEnableChangePassword(enableChangePassword);
        return this;
    }

    public ActiveDirectoryConfigurationTO withUseGlobalCatalog(boolean useGlobalCatalog) {
        this.setUseGlobalCatalog(useGlobalCatalog);
        return this;
    }

}
