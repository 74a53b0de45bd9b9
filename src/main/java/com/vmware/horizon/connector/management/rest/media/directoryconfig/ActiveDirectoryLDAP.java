/*
 * Represents one Active Directory configuration of the LDAP kind as a REST media object that
 * Jackson and JAXB can read and write. Two convenience constructors supply default filters and
 * attribute names and forward to the Jackson creator constructor, which passes every value to the
 * superclass. Another constructor wraps an existing ActiveDirectoryConfigTO. Compared with the IWA
 * variant it carries a bind DN and a Global Catalog flag, its creator passes null for the
 * join-domain details, and its getters read the inherited activeDirectoryConfigTO.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.connector.management.model.ActiveDirectoryConfigTO;
import com.vmware.horizon.connector.management.model.DirectorySearchAttribute;
import com.vmware.horizon.connector.management.model.DirectoryType;
import com.vmware.horizon.connector.management.model.UserAttributeMapping;

import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
public class ActiveDirectoryLDAP extends AbstractActiveDirectory {

    /**
     * Media type string for this variant; it differs from the IWA variant's only in the
     * ad.over.ldap part.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.ad.over.ldap+json";

    // Required by JAXB but not JSON
    @SuppressWarnings("unused")
    private ActiveDirectoryLDAP() {
    }

    /**
     * Builds a new configuration with a chosen object UUID attribute; everything not given as a
     * parameter gets the same defaults as the constructor below, such as a null id and all four
     * flags false.
     */
    public ActiveDirectoryLDAP(String name,
                               boolean useSRV,
                               String domainControllerHost,
                               Integer domainControllerPort,
                               String baseDN,
                               String bindDN,
                               DirectorySearchAttribute directorySearchAttribute,
                               boolean useSsl,
                               String sslCertificate,
                               Set<UserAttributeMapping> userAttrMaps,
                               DirectoryType directoryType,
                               boolean useGlobalCatalog,
                               String externalIdAttribute) {
        // Argument order must match the creator constructor: useGlobalCatalog follows
        // directoryType, then come syncConfigurationEnabled, deleteInProgress, useStartTls and the
        // password-change flag, all false. Mixing up the booleans would still compile.
        this(null,
             name,
             useSRV,
             domainControllerHost,
             domainControllerPort,
             baseDN,
             bindDN,
             directorySearchAttribute,
             useSsl,
             sslCertificate,
             userAttrMaps,
             directoryType,
             useGlobalCatalog,
             false,
             false,
             false,
             false,
             "(objectCategory=group)",
             "(objectCategory=person)",
             "(&(objectClass=user)(objectCategory=person))",
             null,
             "member",
             externalIdAttribute,
             "distinguishedName");
    }

    /**
     * Uses objectGUID as the object UUID attribute; calling the constructor above with
     * externalIdAttribute set to objectGUID passes identical arguments.
     */
    public ActiveDirectoryLDAP(String name,
                               boolean useSRV,
                               String domainControllerHost,
                               Integer domainControllerPort,
                               String baseDN,
                               String bindDN,
                               DirectorySearchAttribute directorySearchAttribute,
                               boolean useSsl,
                               String sslCertificate,
                               Set<UserAttributeMapping> userAttrMaps,
                               DirectoryType directoryType,
                               boolean useGlobalCatalog) {
        // The null after the three filters is the custom search attribute, followed by the
        // membership, object UUID and distinguished name attribute names.
        this(null,
             name,
             useSRV,
             domainControllerHost,
             domainControllerPort,
             baseDN,
             bindDN,
             directorySearchAttribute,
             useSsl,
             sslCertificate,
             userAttrMaps,
             directoryType,
             useGlobalCatalog,
             false,
             false,
             false,
             false,
             "(objectCategory=group)",
             "(objectCategory=person)",
             "(&(objectClass=user)(objectCategory=person))",
             null,
             "member",
             "objectGUID",
             "distinguishedName");
    }

    /**
     * Jackson builds instances from JSON here, matching by property name; the account comes in as
     * bindDN rather than username, and absent primitive booleans such as useGlobalCatalog come out
     * false.
     */
    @JsonCreator
    public ActiveDirectoryLDAP(@JsonProperty("directoryConfigId") UUID directoryConfigId,
                               @JsonProperty("name") String name,
                               @JsonProperty("useSRV") boolean useSRV,
                               @JsonProperty("domainControllerHost") String domainControllerHost,
                               @JsonProperty("domainControllerPort") Integer domainControllerPort,
                               @JsonProperty("baseDN") String baseDN,
                               @JsonProperty("bindDN") String bindDN,
                               @JsonProperty("directorySearchAttribute") DirectorySearchAttribute directorySearchAttribute,
                               @JsonProperty("useSsl") boolean useSsl,
                               @JsonProperty("sslCertificate") String sslCertificate,
                               @JsonProperty("userAttributeMappings") Set<UserAttributeMapping> userAttrMaps,
                               @JsonProperty("directoryType") DirectoryType directoryType,
                               @JsonProperty("useGlobalCatalog") boolean useGlobalCatalog,
                               @JsonProperty("syncConfigurationEnabled") boolean syncConfigurationEnabled,
                               @JsonProperty("deleteInProgress") boolean deleteInProgress,
                               @JsonProperty("useStartTls") boolean useStartTls,
                               @JsonProperty(value = "passwordChangeFeatureEnabled", required = false, defaultValue = "false") boolean isPasswordChangeFeatureEnabled,
                               @JsonProperty("groupObjectQuery") String groupObjectQuery,
                               @JsonProperty("bindUserObjectQuery") String bindUserObjectQuery,
                               @JsonProperty("userObjectQuery") String userObjectQuery,
                               @JsonProperty("customDirectorySearchAttribute") String customDirectorySearchAttribute,
                               @JsonProperty("membershipAttribute") String membershipAttribute,
                               @JsonProperty("objectUuidAttribute") String objectUuidAttribute,
                               @JsonProperty("distinguishedNameAttribute") String distinguishedNameAttribute) {
        // The superclass order differs from this parameter list, for example host and port before
        // useSRV, so edit by name. useGlobalCatalog is forwarded in the slot where the IWA variant
        // passes false, and the two nulls fill the join-domain name and join-domain admin username
        // slots.
        super(directoryConfigId,
              name,
              domainControllerHost,
              domainControllerPort,
              useSsl,
              sslCertificate,
              useSRV,
              useGlobalCatalog,
              directorySearchAttribute,
              baseDN,
              bindDN,
              userAttrMaps,
              directoryType,
              null,
              null,
              deleteInProgress,
              useStartTls,
              isPasswordChangeFeatureEnabled,
              groupObjectQuery,
              bindUserObjectQuery,
              userObjectQuery,
              customDirectorySearchAttribute,
              membershipAttribute,
              objectUuidAttribute,
              distinguishedNameAttribute);
    }

    /**
     * Wraps an existing TO, skipping the defaults the other constructors supply.
     */
    public ActiveDirectoryLDAP(ActiveDirectoryConfigTO activeDirectoryConfigTO) {
        super(activeDirectoryConfigTO);
    }

    /**
     * Reads the same TO field that the IWA variant exposes as username.
     */
    public String getBindDN() {
        return activeDirectoryConfigTO.getBindDN();
    }

    // Whether the directory is accessed through the Global Catalog.
    public boolean isUseGlobalCatalog() {
        return activeDirectoryConfigTO.isUseGlobalCatalog();
    }

}
