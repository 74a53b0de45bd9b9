/*
 * Holds the settings for a directory connection as a JSON-mapped bean whose fields carry Bean
 * Validation constraints split into groups. Subclasses add the settings for one kind of directory.
 * This base class looks at the concrete subclass and its flags to pick which groups apply
 * (getValidationClasses) and which fields get cleared (removeUnusedFields). A caller would pass
 * the returned groups to a validator, so that, for example, domain controller host and port are
 * checked only when SRV lookup is off. Both methods, and getDomain, read communicationMode and
 * type, so those must be set before calling them.
 */
package com.vmware.horizon.connector.management.model.eds.directoryconfig;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.horizon.connector.management.model.DirectorySearchAttribute;
import com.vmware.horizon.connector.management.model.DirectoryType;
import com.vmware.horizon.connector.management.model.eds.DirectoryConfigurationSecureMode;
import com.vmware.horizon.connector.management.model.validation.ActiveDirectoryIWAScheme;
import com.vmware.horizon.connector.management.model.validation.ActiveDirectoryLDAPScheme;
import com.vmware.horizon.connector.management.model.validation.ActiveDirectoryOpenLDAPScheme;
import com.vmware.horizon.connector.management.model.validation.SrvDisabled;
import com.vmware.horizon.connector.management.model.validation.SrvEnabled;
import com.vmware.horizon.connector.management.model.validation.SslEnabled;
import com.vmware.horizon.connector.management.model.validation.ValidDistinguishedName;
import com.vmware.horizon.connector.management.model.validation.ValidUPNName;
import com.vmware.horizon.directory.ldap.helper.LdapUtils;
import com.vmware.horizon.validation.annotation.ValidCertificate;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.validation.groups.Default;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Transfer object for a directory configuration.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractDirectoryConfigurationTO {

    /**
     * These filter and attribute defaults seed the matching fields of every new instance. Each
     * field can be overwritten, but its NotBlank rule rejects a blank value; that rule has no
     * groups, so it belongs to the Default group.
     */
    public static final String DEFAULT_GROUP_OBJECT_QUERY = "(objectCategory=group)";

    public static final String DEFAULT_BIND_USER_OBJECT_QUERY = "(objectCategory=person)";

    public static final String DEFAULT_USER_OBJECT_QUERY = "(&(objectClass=user)(objectCategory=person))";

    public static final String DEFAULT_MEMBERSHIP_ATTRIBUTE = "member";

    public static final String DEFAULT_UUID_ATTRIBUTE = "objectGUID";

    public static final String DEFAULT_DISTINGUISHED_NAME_ATTRIBUTE = "distinguishedName";

    /**
     * Has no constraint and may stay null. Because of the NON_NULL inclusion rule, a null value is
     * left out of serialized JSON.
     */
    private UUID directoryConfigId;

    @NotNull(message = "name.is.mandatory", groups = {Default.class})
    @Size(min = 1, max = 255, message = "name.exceeds.max.length", groups = {Default.class})
    private String name;

    /**
     * Which format check applies to the bind name depends on the groups chosen in
     * getValidationClasses. A UPN check runs only for ACTIVE_DIRECTORY_IWA, and a
     * distinguished-name check runs for OPEN_LDAP and every other type. The blank and length
     * checks run in every case.
     */
    @ValidUPNName(message = "form.username.not.valid.format.iwa", groups = {ActiveDirectoryIWAScheme.class})
    @ValidDistinguishedName(message = "form.bindDN.not.valid.format", groups = {ActiveDirectoryLDAPScheme.class,
                                                                                ActiveDirectoryOpenLDAPScheme.class})
    @NotBlank(message = "bindDN.is.mandatory", groups = {Default.class})
    @Size(min = 1, max = 255, message = "bindDN.length.invalid", groups = {Default.class})
    private String bindDN;

    /**
     * Carries no constraint, so a configuration without a password still passes validation here.
     */
    private String bindPwd;

    @NotNull(message = "directory.search.attribute.is.mandatory", groups = {Default.class})
    private DirectorySearchAttribute directorySearchAttribute;

    @NotNull(message = "directory.communication.mode.is.mandatory", groups = {Default.class})
    private DirectoryConfigurationSecureMode communicationMode;

    /**
     * Checked only when present, and only in the Default group. removeUnusedFields drops it when
     * the mode is UNSECURE.
     */
    @ValidCertificate(allowNull = true)
    private String certificate;

    /**
     * Starts false and carries no constraint; removeUnusedFields does not touch it.
     */
    private Boolean deleteInProgress = false;

    @NotNull(message = "directory.type.is.mandatory", groups = {Default.class})
    private DirectoryType type;

    @NotBlank
    private String groupsFilterQuery = DEFAULT_GROUP_OBJECT_QUERY;

    @NotBlank
    private String bindUserFilterQuery = DEFAULT_BIND_USER_OBJECT_QUERY;

    @NotBlank
    private String usersFilterQuery = DEFAULT_USER_OBJECT_QUERY;
    @NotBlank
    private String membershipAttribute = DEFAULT_MEMBERSHIP_ATTRIBUTE;

    @NotBlank
    private String objectUuidAttribute = DEFAULT_UUID_ATTRIBUTE;
    /**
     * Unlike the other attribute fields, this one has no NotBlank rule, so a caller may set it to
     * null.
     */
    @Nullable
    private String distinguishedNameAttribute = DEFAULT_DISTINGUISHED_NAME_ATTRIBUTE;

    /**
     * Defaults to true; NotNull rejects a null set through the setter.
     */
    @NotNull
    private Boolean saveBindDnPasswordToCloud = true;

    public UUID getDirectoryConfigId() {
        return directoryConfigId;
    }

    public void setDirectoryConfigId(UUID directoryConfigurationId) {
        this.directoryConfigId = directoryConfigurationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBindDN() {
        return bindDN;
    }

    public void setBindDN(String bindDN) {
        this.bindDN = bindDN;
    }

    public String getBindPwd() {
        return bindPwd;
    }

    public void setBindPwd(String bindPwd) {
        this.bindPwd = bindPwd;
    }

    public DirectorySearchAttribute getDirectorySearchAttribute() {
        return directorySearchAttribute;
    }

    public void setDirectorySearchAttribute(DirectorySearchAttribute directorySearchAttribute) {
        this.directorySearchAttribute = directorySearchAttribute;
    }

    public DirectoryConfigurationSecureMode getCommunicationMode() {
        return communicationMode;
    }

    public void setCommunicationMode(DirectoryConfigurationSecureMode communicationMode) {
        this.communicationMode = communicationMode;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public DirectoryType getType() {
        return type;
    }

    /**
     * Returns the Boolean object itself, so a caller that unboxes it fails if the setter was given
     * null.
     */
    public Boolean isDeleteInProgress() {
        return deleteInProgress;
    }

    public void setDeleteInProgress(Boolean deleteInProgress) {
        this.deleteInProgress = deleteInProgress;
    }

    public void setType(DirectoryType type) {
        this.type = type;
    }

    public String getGroupsFilterQuery() {
        return groupsFilterQuery;
    }

    public void setGroupsFilterQuery(String groupsFilterQuery) {
        this.groupsFilterQuery = groupsFilterQuery;
    }

    public String getUsersFilterQuery() {
        return usersFilterQuery;
    }

    public void setUsersFilterQuery(String usersFilterQuery) {
        this.usersFilterQuery = usersFilterQuery;
    }

    public String getBindUserFilterQuery() {
        return bindUserFilterQuery;
    }

    public void setBindUserFilterQuery(String bindUserFilterQuery) {
        this.bindUserFilterQuery = bindUserFilterQuery;
    }

    public String getMembershipAttribute() {
        return membershipAttribute;
    }

    public void setMembershipAttribute(String membershipAttribute) {
        this.membershipAttribute = membershipAttribute;
    }

    public String getObjectUuidAttribute() {
        return objectUuidAttribute;
    }

    public void setObjectUuidAttribute(String objectUuidAttribute) {
        this.objectUuidAttribute = objectUuidAttribute;
    }

    @Nullable
    public String getDistinguishedNameAttribute() {
        return distinguishedNameAttribute;
    }

    public void setDistinguishedNameAttribute(@Nullable String distinguishedNameAttribute) {
        this.distinguishedNameAttribute = distinguishedNameAttribute;
    }

    public Boolean isSaveBindDnPasswordToCloud() {
        return saveBindDnPasswordToCloud;
    }

    public void setSaveBindDnPasswordToCloud(Boolean saveBindDnPasswordToCloud) {
        this.saveBindDnPasswordToCloud = saveBindDnPasswordToCloud;
    }

    /**
     * Each with-method delegates to its setter and returns this for chaining. The declared return
     * type is the abstract class, so a subclass-specific with-method cannot follow one of these
     * without a cast.
     */
    public AbstractDirectoryConfigurationTO withDirectoryConfigId(UUID directoryConfigId) {
        this.setDirectoryConfigId(directoryConfigId);
        return this;
    }

    public AbstractDirectoryConfigurationTO withName(String name) {
        this.setName(name);
        return this;
    }

    public AbstractDirectoryConfigurationTO withBindDN(String bindDN) {
        this.setBindDN(bindDN);
        return this;
    }

    public AbstractDirectoryConfigurationTO withBindPwd(String bindDnCredential) {
        this.setBindPwd(bindDnCredential);
        return this;
    }

    public AbstractDirectoryConfigurationTO withDirectorySearchAttribute(DirectorySearchAttribute directorySearchAttribute) {
        this.setDirectorySearchAttribute(directorySearchAttribute);
        return this;
    }

    public AbstractDirectoryConfigurationTO withCommunicationMode(DirectoryConfigurationSecureMode secureMode) {
        this.setCommunicationMode(secureMode);
        return this;
    }

    public AbstractDirectoryConfigurationTO withCertificate(String certificate) {
        this.setCertificate(certificate);
        return this;
    }

    public AbstractDirectoryConfigurationTO withType(DirectoryType type) {
        this.setType(type);
        return this;
    }

    public AbstractDirectoryConfigurationTO withGroupsFilterQuery(String groupsFilterQuery) {
        this.setGroupsFilterQuery(groupsFilterQuery);
        return this;
    }

    public AbstractDirectoryConfigurationTO withBindUserFilterQuery(String bindUserFilterQuery) {
        this.setBindUserFilterQuery(bindUserFilterQuery);
        return this;
    }

    public AbstractDirectoryConfigurationTO withUsersFilterQuery(String usersFilterQuery) {
        this.setUsersFilterQuery(usersFilterQuery);
        return this;
    }

    public AbstractDirectoryConfigurationTO withMembershipAttribute(String membershipAttribute) {
        this.setMembershipAttribute(membershipAttribute);
        return this;
    }

    public AbstractDirectoryConfigurationTO withObjectUuidAttribute(String objectUuidAttribute) {
        this.setObjectUuidAttribute(objectUuidAttribute);
        return this;
    }

    public AbstractDirectoryConfigurationTO withSaveBindDnPasswordToCloud(Boolean saveBindDnPasswordToCloud) {
        this.setSaveBindDnPasswordToCloud(saveBindDnPasswordToCloud);
        return this;
    }

    public AbstractDirectoryConfigurationTO withDistinguishedNameAttribute(String distinguishedNameAttribute) {
        this.setDistinguishedNameAttribute(distinguishedNameAttribute);
        return this;
    }

    public AbstractDirectoryConfigurationTO withDeleteInProgress(Boolean deleteInProgress) {
        this.setDeleteInProgress(deleteInProgress);
        return this;
    }

    // Clears fields that do not apply to the chosen SRV, global catalog and security settings
    public void removeUnusedFields() {
        // Only the Active Directory subclass has SRV and global catalog fields, so the first block
        // applies to it alone.
        if (this instanceof ActiveDirectoryConfigurationTO) {
            ActiveDirectoryConfigurationTO activeDirectoryConfigurationTO = ((ActiveDirectoryConfigurationTO) this);

            // With SRV lookup on, host and port are not used and are nulled, matching
            // getValidationClasses, which then leaves out the SrvDisabled group that checks them.
            // isUseSRV unboxes, so useSRV must not be null.
            if (activeDirectoryConfigurationTO.isUseSRV()) {
                activeDirectoryConfigurationTO.setDomainControllerHost(null);
                activeDirectoryConfigurationTO.setDomainControllerPort(null);
            }
            // With the global catalog on, the base DN is dropped and password change is forced
            // off. Example: useSRV and useGlobalCatalog both true leaves host, port and baseDN
            // null and enableChangePassword false.
            if (activeDirectoryConfigurationTO.isUseGlobalCatalog()) {
                activeDirectoryConfigurationTO.setBaseDN(null);
                activeDirectoryConfigurationTO.setEnableChangePassword(false);
            }
        }

        // Needs a non-null mode. For UNSECURE the certificate is discarded whatever the subclass.
        if (getCommunicationMode().equals(DirectoryConfigurationSecureMode.UNSECURE)) {
            setCertificate(null);
        }
    }

    /**
     * JsonIgnore keeps this computed value, and getDomain below, out of serialized JSON even
     * though their names look like property getters.
     */
    @Nonnull
    @JsonIgnore
    public Class[] getValidationClasses() {
        // Default always comes first. Then come one SRV group for Active Directory objects,
        // SslEnabled for any mode other than UNSECURE, and exactly one scheme group.
        List<Class> validationClasses = new ArrayList<>();
        validationClasses.add(Default.class);

        if (this instanceof ActiveDirectoryConfigurationTO) {
            if (((ActiveDirectoryConfigurationTO) this).isUseSRV()) {
                validationClasses.add(SrvEnabled.class);
            } else {
                validationClasses.add(SrvDisabled.class);
            }
        }

        // Requires a non-null communication mode; adding SslEnabled switches on whatever
        // constraints a subclass puts in that group.
        if (!this.getCommunicationMode().equals(DirectoryConfigurationSecureMode.UNSECURE)) {
            validationClasses.add(SslEnabled.class);
        }

        // Requires a non-null type. Any type other than ACTIVE_DIRECTORY_IWA and OPEN_LDAP falls
        // to the LDAP scheme. Example: an Active Directory object with useSRV false, a
        // non-UNSECURE mode and type ACTIVE_DIRECTORY_LDAP yields Default, SrvDisabled,
        // SslEnabled, ActiveDirectoryLDAPScheme.
        DirectoryType directoryType = this.getType();
        if (directoryType.equals(DirectoryType.ACTIVE_DIRECTORY_IWA)) {
            validationClasses.add(ActiveDirectoryIWAScheme.class);
        } else if (directoryType.equals(DirectoryType.OPEN_LDAP)) {
            validationClasses.add(ActiveDirectoryOpenLDAPScheme.class);
        } else {
            validationClasses.add(ActiveDirectoryLDAPScheme.class);
        }

        // Converted to an array so it can be passed straight to a validator's varargs groups
        // parameter.
        return validationClasses.toArray(new Class[0]);
    }

    @Nonnull
    @JsonIgnore
    public String getDomain() {
        // Casts to ActiveDirectoryConfigurationTO whenever the type is ACTIVE_DIRECTORY_LDAP, so
        // objects of that type are expected to be that subclass. With the global catalog on, the
        // domain controller host serves as the domain. Otherwise the domain is taken from
        // LdapUtils applied to the bind DN.
        if (getType() == DirectoryType.ACTIVE_DIRECTORY_LDAP &&
            ((ActiveDirectoryConfigurationTO) this).isUseGlobalCatalog()) {
            return ((ActiveDirectoryConfigurationTO) this).getDomainControllerHost();
        } else {
            return LdapUtils.getDomainNameFromBindAccount(getBindDN());
        }
    }

}
