/*
 * Carries one Active Directory configuration between the connector and the management API as a
 * plain serializable bean. Jackson builds it through the no-argument constructor and the setters,
 * skips JSON properties the class does not declare, and writes it back through the getters. The
 * all-arguments constructor fills every field in one call for code that builds the object itself.
 * Nothing is checked or derived: each accessor reads or writes one field, so the object holds
 * whatever it was given, nulls included.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Set;
import java.util.UUID;

/**
 * The configuration of an Active Directory reached over LDAP or joined through IWA, as the
 * connector-management API carries it. For IWA the bind DN holds the user name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActiveDirectoryConfigTO implements Serializable {

    /**
     * Fixed at 1 so Java serialization keeps accepting data written by earlier shapes of the
     * class; a field added since then is left at its default when old data is read, while changing
     * a field's type still makes reading fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until the JSON or a caller supplies it; neither constructor path makes one up.
     */
    private UUID directoryConfigId;
    private String name;
    private String domainControllerHost;
    /**
     * Boxed, so a port missing from the JSON stays null and can be told apart from 0; unboxing it
     * into an int without a null check throws NullPointerException.
     */
    private Integer domainControllerPort;
    /**
     * The primitive flags default to false when the JSON leaves them out, so a missing flag reads
     * the same as an explicit false.
     */
    private boolean useSsl;
    /**
     * Kept as text exactly as given; nothing in this class parses or checks it.
     */
    private String sslCertificate;
    private boolean useSRV;
    private boolean useGlobalCatalog;
    /**
     * Nothing here checks that customDirectorySearchAttribute is filled when this is CUSTOM, or
     * cleared when it is not; the two fields are set independently.
     */
    private DirectorySearchAttribute directorySearchAttribute;
    private String baseDN;
    private String bindDN;
    /**
     * In a Set, two mappings count as one only when both attrName and directoryName match
     * (UserAttributeMapping.equals). One attribute mapped to two different directory attributes
     * therefore keeps both entries.
     */
    private Set<UserAttributeMapping> userAttributeMappings;
    private DirectoryType directoryType;
    private String joinDomainName;
    private String joinDomainAdminUsername;
    private boolean deleteInProgress;
    private boolean useStartTls;
    private boolean passwordChangeFeatureEnabled;
    private String groupObjectQuery;
    private String bindUserObjectQuery;
    private String userObjectQuery;
    private String customDirectorySearchAttribute;
    private String membershipAttribute;
    private String objectUuidAttribute;
    private String distinguishedNameAttribute;

    /**
     * Needed by Jackson, which creates the object empty and then calls the setter for each
     * property present in the JSON; every field starts as null or false.
     */
    public ActiveDirectoryConfigTO() {
    }

    /**
     * Takes all 25 fields by position, in declaration order. Many neighbouring arguments share a
     * type (String or boolean), so a swapped pair still compiles and is stored silently; callers
     * must match the order exactly.
     */
    public ActiveDirectoryConfigTO(UUID directoryConfigId,
                                   String name,
                                   String domainControllerHost,
                                   Integer domainControllerPort,
                                   boolean useSsl,
                                   String sslCertificate,
                                   boolean useSRV,
                                   boolean useGlobalCatalog,
                                   DirectorySearchAttribute directorySearchAttribute,
                                   String baseDN,
                                   String bindDN,
                                   Set<UserAttributeMapping> userAttributeMappings,
                                   DirectoryType directoryType,
                                   String joinDomainName,
                                   String joinDomainAdminUsername,
                                   boolean deleteInProgress,
                                   boolean useStartTls,
                                   boolean passwordChangeFeatureEnabled,
                                   String groupObjectQuery,
                                   String bindUserObjectQuery,
                                   String userObjectQuery,
                                   String customDirectorySearchAttribute,
                                   String membershipAttribute,
                                   String objectUuidAttribute,
                                   String distinguishedNameAttribute) {
        this.directoryConfigId = directoryConfigId;
        this.name = name;
        this.domainControllerHost = domainControllerHost;
        this.domainControllerPort = domainControllerPort;
        this.useSsl = useSsl;
        this.sslCertificate = sslCertificate;
        this.useSRV = useSRV;
        this.useGlobalCatalog = useGlobalCatalog;
        this.directorySearchAttribute = directorySearchAttribute;
        this.baseDN = baseDN;
        this.bindDN = bindDN;
        // Keeps the caller's set itself rather than a copy, so later changes to that set show up
        // in this object.
        this.userAttributeMappings = userAttributeMappings;
        this.directoryType = directoryType;
        this.joinDomainName = joinDomainName;
        this.joinDomainAdminUsername = joinDomainAdminUsername;
        this.deleteInProgress = deleteInProgress;
        this.useStartTls = useStartTls;
        this.passwordChangeFeatureEnabled = passwordChangeFeatureEnabled;
        this.groupObjectQuery = groupObjectQuery;
        this.bindUserObjectQuery = bindUserObjectQuery;
        this.userObjectQuery = userObjectQuery;
        this.customDirectorySearchAttribute = customDirectorySearchAttribute;
        this.membershipAttribute = membershipAttribute;
        this.objectUuidAttribute = objectUuidAttribute;
        this.distinguishedNameAttribute = distinguishedNameAttribute;
    }

    public UUID getDirectoryConfigId() {
        return directoryConfigId;
    }

    public void setDirectoryConfigId(UUID directoryConfigId) {
        this.directoryConfigId = directoryConfigId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Jackson derives the JSON key useSsl from this is-prefixed getter; renaming the getter
     * renames the key.
     */
    public boolean isUseSsl() {
        return useSsl;
    }

    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    public String getSslCertificate() {
        return sslCertificate;
    }

    public void setSslCertificate(String sslCertificate) {
        this.sslCertificate = sslCertificate;
    }

    /**
     * Jackson turns isUseSRV and setUseSRV into the same key, useSRV, lowering only the leading
     * capital, so the trailing capitals stay as written.
     */
    public boolean isUseSRV() {
        return useSRV;
    }

    public void setUseSRV(boolean useSRV) {
        this.useSRV = useSRV;
    }

    public boolean isUseGlobalCatalog() {
        return useGlobalCatalog;
    }

    public void setUseGlobalCatalog(boolean useGlobalCatalog) {
        this.useGlobalCatalog = useGlobalCatalog;
    }

    public DirectorySearchAttribute getDirectorySearchAttribute() {
        return directorySearchAttribute;
    }

    public void setDirectorySearchAttribute(DirectorySearchAttribute directorySearchAttribute) {
        this.directorySearchAttribute = directorySearchAttribute;
    }

    public String getBaseDN() {
        return baseDN;
    }

    public void setBaseDN(String baseDN) {
        this.baseDN = baseDN;
    }

    public String getBindDN() {
        return bindDN;
    }

    public void setBindDN(String bindDN) {
        this.bindDN = bindDN;
    }

    /**
     * Returns the stored set itself, so a caller that changes it changes this object too.
     */
    public Set<UserAttributeMapping> getUserAttributeMappings() {
        return userAttributeMappings;
    }

    public void setUserAttributeMappings(Set<UserAttributeMapping> userAttributeMappings) {
        this.userAttributeMappings = userAttributeMappings;
    }

    public DirectoryType getDirectoryType() {
        return directoryType;
    }

    public void setDirectoryType(DirectoryType directoryType) {
        this.directoryType = directoryType;
    }

    public String getJoinDomainName() {
        return joinDomainName;
    }

    public void setJoinDomainName(String joinDomainName) {
        this.joinDomainName = joinDomainName;
    }

    public String getJoinDomainAdminUsername() {
        return joinDomainAdminUsername;
    }

    public void setJoinDomainAdminUsername(String joinDomainAdminUsername) {
        this.joinDomainAdminUsername = joinDomainAdminUsername;
    }

    public boolean isDeleteInProgress() {
        return deleteInProgress;
    }

    public void setDeleteInProgress(boolean deleteInProgress) {
        this.deleteInProgress = deleteInProgress;
    }

    public boolean isUseStartTls() {
        return useStartTls;
    }

    public void setUseStartTls(boolean useStartTls) {
        this.useStartTls = useStartTls;
    }

    public boolean isPasswordChangeFeatureEnabled() {
        return passwordChangeFeatureEnabled;
    }

    public void setPasswordChangeFeatureEnabled(boolean passwordChangeFeatureEnabled) {
        this.passwordChangeFeatureEnabled = passwordChangeFeatureEnabled;
    }

    public String getGroupObjectQuery() {
        return groupObjectQuery;
    }

    public void setGroupObjectQuery(String groupObjectQuery) {
        this.groupObjectQuery = groupObjectQuery;
    }

    public String getBindUserObjectQuery() {
        return bindUserObjectQuery;
    }

    public void setBindUserObjectQuery(String bindUserObjectQuery) {
        this.bindUserObjectQuery = bindUserObjectQuery;
    }

    public String getUserObjectQuery() {
        return userObjectQuery;
    }

    public void setUserObjectQuery(String userObjectQuery) {
        this.userObjectQuery = userObjectQuery;
    }

    public String getCustomDirectorySearchAttribute() {
        return customDirectorySearchAttribute;
    }

    public void setCustomDirectorySearchAttribute(String customDirectorySearchAttribute) {
        this.customDirectorySearchAttribute = customDirectorySearchAttribute;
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

    public String getDistinguishedNameAttribute() {
        return distinguishedNameAttribute;
    }

    public void setDistinguishedNameAttribute(String distinguishedNameAttribute) {
        this.distinguishedNameAttribute = distinguishedNameAttribute;
    }

}
