/*
 * Abstract media base for Active Directory configurations that holds one ActiveDirectoryConfigTO
 * and shows most of its properties through read-only getters that delegate to it. Every
 * constructor ends in the one that takes a TO and stores it; the other two first build a TO,
 * either empty or from 25 values. The TO field and its getter are both JsonIgnore'd, so JSON
 * output shows the getters' flat properties, not a nested object. bindDN, joinDomainName and
 * joinDomainAdminUsername go into the TO but get no getter in this class.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.management.model.ActiveDirectoryConfigTO;
import com.vmware.horizon.connector.management.model.DirectorySearchAttribute;
import com.vmware.horizon.connector.management.model.DirectoryType;
import com.vmware.horizon.connector.management.model.UserAttributeMapping;

import java.util.Set;
import java.util.UUID;

/**
 * Base of the Active Directory media types. The configuration lives in activeDirectoryConfigTO;
 * the properties both kinds share are shown from it here, and each kind shows its own way of
 * naming the bind user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractActiveDirectory extends AbstractDirectory {

    /**
     * Protected so subclasses can read it. Every getter below dereferences it, so a null TO makes
     * them throw NullPointerException.
     */
    @JsonIgnore
    protected ActiveDirectoryConfigTO activeDirectoryConfigTO;

    /**
     * Takes the 25 values in the same order the ActiveDirectoryConfigTO constructor expects them,
     * so adding or reordering a property means changing this parameter list and that call
     * together.
     */
    protected AbstractActiveDirectory(UUID directoryConfigId,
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
        // Delegates to the TO constructor, so the field is assigned in one place only.
        this(new ActiveDirectoryConfigTO(directoryConfigId, name, domainControllerHost, domainControllerPort, useSsl, sslCertificate, useSRV, useGlobalCatalog, directorySearchAttribute, baseDN, bindDN, userAttributeMappings, directoryType, joinDomainName, joinDomainAdminUsername, deleteInProgress, useStartTls, passwordChangeFeatureEnabled, groupObjectQuery, bindUserObjectQuery, userObjectQuery, customDirectorySearchAttribute, membershipAttribute, objectUuidAttribute, distinguishedNameAttribute));
    }

    /**
     * Starts from an empty TO, so the getters return whatever ActiveDirectoryConfigTO's
     * no-argument constructor leaves in it.
     */
    protected AbstractActiveDirectory() {
        this(new ActiveDirectoryConfigTO());
    }

    /**
     * Keeps the given TO with no null check. This object and any caller holding the TO then share
     * the same instance, so changes made through one show in the other.
     */
    protected AbstractActiveDirectory(ActiveDirectoryConfigTO activeDirectoryConfigTO) {
        this.activeDirectoryConfigTO = activeDirectoryConfigTO;
    }

    /**
     * Also JsonIgnore'd, so the TO is not written as a nested property through this getter either.
     * It is the only way in this class to reach values that have no getter here, such as the bind
     * DN.
     */
    @JsonIgnore
    public ActiveDirectoryConfigTO getActiveDirectoryConfigTO() {
        return activeDirectoryConfigTO;
    }

    /**
     * Each getter from here on reads the TO at call time, so a value changed on the TO after
     * construction appears at once.
     */
    public UUID getDirectoryConfigId() {
        return activeDirectoryConfigTO.getDirectoryConfigId();
    }

    public String getName() {
        return activeDirectoryConfigTO.getName();
    }

    /**
     * Host and port are read whatever isUseSRV says; this class does not choose between them.
     */
    public String getDomainControllerHost() {
        return activeDirectoryConfigTO.getDomainControllerHost();
    }

    /**
     * Boxed, so it may be null, and unboxing it to int would then throw NullPointerException.
     */
    public Integer getDomainControllerPort() {
        return activeDirectoryConfigTO.getDomainControllerPort();
    }

    /**
     * isUseSsl and isUseStartTls are separate flags read straight from the TO; this class sets no
     * rule between them.
     */
    public boolean isUseSsl() {
        return activeDirectoryConfigTO.isUseSsl();
    }

    public String getSslCertificate() {
        return activeDirectoryConfigTO.getSslCertificate();
    }

    public boolean isUseSRV() {
        return activeDirectoryConfigTO.isUseSRV();
    }

    public boolean isUseGlobalCatalog() {
        return activeDirectoryConfigTO.isUseGlobalCatalog();
    }

    public DirectorySearchAttribute getDirectorySearchAttribute() {
        return activeDirectoryConfigTO.getDirectorySearchAttribute();
    }

    public String getBaseDN() {
        return activeDirectoryConfigTO.getBaseDN();
    }

    public Set<UserAttributeMapping> getUserAttributeMappings() {
        return activeDirectoryConfigTO.getUserAttributeMappings();
    }

    public DirectoryType getDirectoryType() {
        return activeDirectoryConfigTO.getDirectoryType();
    }

    public boolean isDeleteInProgress() {
        return activeDirectoryConfigTO.isDeleteInProgress();
    }

    public boolean isUseStartTls() {
        return activeDirectoryConfigTO.isUseStartTls();
    }

    public boolean isPasswordChangeFeatureEnabled() {
        return activeDirectoryConfigTO.isPasswordChangeFeatureEnabled();
    }

    /**
     * This getter and the other query and attribute getters below return the TO's strings
     * unchanged, including null.
     */
    public String getGroupObjectQuery() {
        return activeDirectoryConfigTO.getGroupObjectQuery();
    }

    public String getBindUserObjectQuery() {
        return activeDirectoryConfigTO.getBindUserObjectQuery();
    }

    public String getUserObjectQuery() {
        return activeDirectoryConfigTO.getUserObjectQuery();
    }

    public String getCustomDirectorySearchAttribute() {
        return activeDirectoryConfigTO.getCustomDirectorySearchAttribute();
    }

    public String getMembershipAttribute() {
        return activeDirectoryConfigTO.getMembershipAttribute();
    }

    public String getObjectUuidAttribute() {
        return activeDirectoryConfigTO.getObjectUuidAttribute();
    }

    public String getDistinguishedNameAttribute() {
        return activeDirectoryConfigTO.getDistinguishedNameAttribute();
    }

}
