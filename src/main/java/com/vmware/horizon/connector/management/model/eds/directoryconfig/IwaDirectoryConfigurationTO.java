/*
 * Adds settings for an integrated Windows authentication directory: a domain name, a domain admin
 * user name and credential, and a password-change flag. The format checks sit in the
 * ActiveDirectoryIWAScheme group, which the base class's getValidationClasses adds only when the
 * type is ACTIVE_DIRECTORY_IWA. Both checks allow null, so every one of these fields is optional.
 */
package com.vmware.horizon.connector.management.model.eds.directoryconfig;

import com.vmware.horizon.connector.management.model.validation.ActiveDirectoryIWAScheme;
import com.vmware.horizon.connector.management.model.validation.ValidHost;
import com.vmware.horizon.connector.management.model.validation.ValidSAMAccountName;

import javax.annotation.Nullable;

/**
 * Transfer object for an IWA directory configuration.
 */
public class IwaDirectoryConfigurationTO extends AbstractDirectoryConfigurationTO {

    /**
     * Defaults to false and carries no constraint. Unlike the Active Directory flag of the same
     * name, removeUnusedFields never changes it.
     */
    private Boolean enableChangePassword = false;

    // not mandatory
    @ValidHost(message = "joinDomainName.not.valid.format", groups = {ActiveDirectoryIWAScheme.class},
               allowNull = true)
    private String domainName;

    /**
     * Null passes through allowNull, so validation rejects only a user name that is present and
     * badly formed, and only under the IWA scheme group.
     */
    @ValidSAMAccountName(message = "joinDomainAdminUsername.not.valid.format",
                         groups = {ActiveDirectoryIWAScheme.class},
                         allowNull = true)
    @Nullable
    private String domainAdminUserName;

    /**
     * Carries no constraint, so any value, including null, passes validation.
     */
    @Nullable
    private String domainAdminCredential;

    public Boolean isEnableChangePassword() {
        return enableChangePassword;
    }

    public void setEnableChangePassword(Boolean enableChangePassword) {
        this.enableChangePassword = enableChangePassword;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainAdminUserName() {
        return domainAdminUserName;
    }

    public void setDomainAdminUserName(String domainAdminUserName) {
        this.domainAdminUserName = domainAdminUserName;
    }

    public String getDomainAdminCredential() {
        return domainAdminCredential;
    }

    public void setDomainAdminCredential(String domainAdminCredential) {
        this.domainAdminCredential = domainAdminCredential;
    }

    /**
     * These with-methods return the IWA type, so they chain with each other but need a cast after
     * a base-class with-method.
     */
    public IwaDirectoryConfigurationTO withDomainName(String domainName) {
        this.setDomainName(domainName);
        return this;
    }

    public IwaDirectoryConfigurationTO withDomainAdminUserName(String domainAdminUserName) {
        this.setDomainAdminUserName(domainAdminUserName);
        return this;
    }

    public IwaDirectoryConfigurationTO withDomainAdminCredential(String domainAdminCredential) {
        this.setDomainAdminCredential(domainAdminCredential);
        return this;
    }

    public IwaDirectoryConfigurationTO withEnableChangePassword(Boolean enableChangePassword) {
        this.setEnableChangePassword(enableChangePassword);
        return this;
    }

}
