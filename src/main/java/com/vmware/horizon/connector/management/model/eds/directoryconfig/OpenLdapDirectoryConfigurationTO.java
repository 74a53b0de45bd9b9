/*
 * Holds the settings for an OpenLDAP directory connection: server host and port, base DN, search
 * and unique-ID attribute names, an advanced flag and a memberships filter query, on top of the
 * fields inherited from AbstractDirectoryConfigurationTO. It does no work itself. Callers fill it
 * through plain setters or the chaining with* methods, which delegate to those setters and return
 * the same instance. A Bean Validation validator then checks it in a separate step. Base DN rules
 * run in the Default group, while host and port rules run only when the SrvDisabled group is
 * requested.
 */
package com.vmware.horizon.connector.management.model.eds.directoryconfig;

import com.vmware.horizon.connector.management.model.validation.SrvDisabled;
import com.vmware.horizon.connector.management.model.validation.ValidDistinguishedName;
import com.vmware.horizon.connector.management.model.validation.ValidHost;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.validation.groups.Default;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

/**
 * Transfer object for an OpenLDAP directory configuration.
 */
public class OpenLdapDirectoryConfigurationTO extends AbstractDirectoryConfigurationTO {

    /**
     * Host and port rules sit in the SrvDisabled group. Constraints outside the groups passed to
     * the validator are not evaluated.
     */
    @ValidHost(groups = {SrvDisabled.class})
    @Size(min = 1, max = 255, message = "domainControllerHost.exceeds.max.length",
          groups = {SrvDisabled.class})
    private String domainControllerHost;

    /**
     * A null or out-of-range port fails with the same message; valid values run from 1 to 65535.
     */
    @Range(min = 1, max = 65535, message = "domainControllerPort.invalid", groups = {SrvDisabled.class})
    @NotNull(message = "domainControllerPort.invalid", groups = {SrvDisabled.class})
    private Integer domainControllerPort;

    @ValidDistinguishedName(message = "form.baseDN.not.valid.format", groups = {Default.class})
    @NotBlank
    private String baseDN;

    /**
     * The search attributes, unique-ID attributes and memberships filter below carry no
     * constraints and may all be null.
     */
    @Nullable
    private String directorySearchUserAttribute;

    /**
     * Stored exactly as set, with no trimming or check, so an empty string and null both reach
     * readers unchanged.
     */
    @Nullable
    private String directorySearchGroupAttribute;

    /**
     * This defaults to false but is marked nullable, so readers of isAdvancedOpenLdapConfig must
     * handle null before unboxing.
     */
    @Nullable
    private Boolean advancedOpenLdapConfig = false;

    /**
     * No uniqueness or format rule applies here, so any string, including an empty one, passes
     * validation.
     */
    @Nullable
    private String uniquelyIdentifiableAttributeForUser;

    @Nullable
    private String uniquelyIdentifiableAttributeForGroup;

    /**
     * Unlike the base-class filter queries, this one has no default and no blank check.
     */
    @Nullable
    private String userMembershipsFilterQuery;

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

    /**
     * May return a value that has not yet passed validation, because setters never validate.
     */
    public String getBaseDN() {
        return baseDN;
    }

    public void setBaseDN(String baseDN) {
        this.baseDN = baseDN;
    }

    /**
     * Returns the field without conversion, so after setAdvancedOpenLdapConfig(null) this yields
     * null rather than the false default.
     */
    @Nullable
    public Boolean isAdvancedOpenLdapConfig() {
        return advancedOpenLdapConfig;
    }

    /**
     * Passing null overwrites the initial false; no fallback to false is applied here.
     */
    public void setAdvancedOpenLdapConfig(@Nullable Boolean advancedOpenLdapConfig) {
        this.advancedOpenLdapConfig = advancedOpenLdapConfig;
    }

    /**
     * A plain accessor that applies no default when the attribute was never set, so callers get
     * null.
     */
    public String getUniquelyIdentifiableAttributeForUser() {
        return uniquelyIdentifiableAttributeForUser;
    }

    public void setUniquelyIdentifiableAttributeForUser(String uniquelyIdentifiableAttributeForUser) {
        this.uniquelyIdentifiableAttributeForUser = uniquelyIdentifiableAttributeForUser;
    }

    public String getUniquelyIdentifiableAttributeForGroup() {
        return uniquelyIdentifiableAttributeForGroup;
    }

    public void setUniquelyIdentifiableAttributeForGroup(String uniquelyIdentifiableAttributeForGroup) {
        this.uniquelyIdentifiableAttributeForGroup = uniquelyIdentifiableAttributeForGroup;
    }

    /**
     * Returns whatever the setter stored, including null, since this field carries no constraint.
     */
    public String getDirectorySearchUserAttribute() {
        return directorySearchUserAttribute;
    }

    public void setDirectorySearchUserAttribute(String directorySearchUserAttribute) {
        this.directorySearchUserAttribute = directorySearchUserAttribute;
    }

    public String getDirectorySearchGroupAttribute() {
        return directorySearchGroupAttribute;
    }

    public void setDirectorySearchGroupAttribute(String directorySearchGroupAttribute) {
        this.directorySearchGroupAttribute = directorySearchGroupAttribute;
    }

    /**
     * Returns the query text exactly as set; nothing here parses or checks it as an LDAP filter.
     */
    public String getUserMembershipsFilterQuery() {
        return userMembershipsFilterQuery;
    }

    public void setUserMembershipsFilterQuery(String userMembershipsFilterQuery) {
        this.userMembershipsFilterQuery = userMembershipsFilterQuery;
    }

    /**
     * These return the OpenLDAP type so they chain with each other. Base with* methods return the
     * base type and need a cast to continue.
     */
    public OpenLdapDirectoryConfigurationTO withDomainControllerHost(String directoryServerHost) {
        // Routing through the setter rather than assigning the field directly means any logic
        // later added to the setter also applies on the fluent path.
        this.setDomainControllerHost(directoryServerHost);
        return this;
    }

    public OpenLdapDirectoryConfigurationTO withDomainControllerPort(Integer directoryServerPort) {
        this.setDomainControllerPort(directoryServerPort);
        return this;
    }

    public OpenLdapDirectoryConfigurationTO withBaseDN(String baseDN) {
        this.setBaseDN(baseDN);
        return this;
    }

    public OpenLdapDirectoryConfigurationTO withDirectorySearchUserAttribute(String directorySearchUserAttribute) {
        this.setDirectorySearchUserAttribute(directorySearchUserAttribute);
        return this;
    }

    public OpenLdapDirectoryConfigurationTO withDirectorySearchGroupAttribute(String directorySearchGroupAttribute) {
        this.setDirectorySearchGroupAttribute(directorySearchGroupAttribute);
        return this;
    }

    /**
     * Accepts null like the setter, so a chain can clear the false default.
     */
    public OpenLdapDirectoryConfigurationTO withAdvancedOpenLdapConfig(Boolean advancedOpenLdapConfig) {
        this.setAdvancedOpenLdapConfig(advancedOpenLdapConfig);
        return this;
    }

    public OpenLdapDirectoryConfigurationTO withUniquelyIdentifiableAttributeForUser(String uniquelyIdentifiableAttributeForUser) {
        this.setUniquelyIdentifiableAttributeForUser(uniquelyIdentifiableAttributeForUser);
        return this;
    }

    public OpenLdapDirectoryConfigurationTO withUniquelyIdentifiableAttributeForGroup(String uniquelyIdentifiableAttributeForGroup) {
        this.setUniquelyIdentifiableAttributeForGroup(uniquelyIdentifiableAttributeForGroup);
        return this;
    }

    /**
     * Last link in a typical chain. Because every with* method returns this, the object is changed
     * in place rather than copied.
     */
    public OpenLdapDirectoryConfigurationTO withUserMembershipsFilterQuery(String userMembershipsFilterQuery) {
        this.setUserMembershipsFilterQuery(userMembershipsFilterQuery);
        return this;
    }
}
