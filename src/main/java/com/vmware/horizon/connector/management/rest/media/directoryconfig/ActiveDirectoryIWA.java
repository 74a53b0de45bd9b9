/*
 * Represents one Active Directory configuration of the IWA kind as a REST media object that
 * Jackson and JAXB can read and write. Two convenience constructors fill in default LDAP filters
 * and attribute names and forward to the Jackson creator constructor, which hands every value to
 * the superclass constructor. A separate constructor wraps an existing ActiveDirectoryConfigTO
 * instead. The accessors here read and write the inherited activeDirectoryConfigTO rather than
 * fields of their own, exposing its bind DN under the name username along with the join-domain
 * details.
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
public class ActiveDirectoryIWA extends AbstractActiveDirectory {

    /**
     * Media type string for this variant; it differs from the LDAP variant's only in the
     * ad.over.iwa part.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.ad.over.iwa+json";

    // Required by JAXB but not JSON
    @SuppressWarnings("unused")
    private ActiveDirectoryIWA() {
    }

    /**
     * Builds a new configuration with a null id and the sync, delete-in-progress, StartTLS and
     * password-change flags off. It uses the default group, bind-user and user object filters, no
     * custom search attribute, and member, objectGUID and distinguishedName as the membership,
     * object UUID and distinguished name attributes.
     */
    public ActiveDirectoryIWA(String name,
                              boolean useSRV,
                              String domainControllerHost,
                              Integer domainControllerPort,
                              String baseDN,
                              String username,
                              DirectorySearchAttribute directorySearchAttribute,
                              boolean useSsl,
                              String sslCertificate,
                              Set<UserAttributeMapping> userAttrMaps,
                              String joinDomainName,
                              String joinDomainAdminUsername,
                              DirectoryType directoryType) {
        // The order here must match the creator constructor exactly, since most arguments are
        // booleans and strings the compiler cannot tell apart; swapping two filters or two flags
        // would still compile.
        this(null,
             name,
             useSRV,
             domainControllerHost,
             domainControllerPort,
             baseDN,
             username,
             directorySearchAttribute,
             useSsl,
             sslCertificate,
             userAttrMaps,
             joinDomainName,
             joinDomainAdminUsername,
             directoryType,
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
     * Same defaults as the constructor above, except that externalIdAttribute replaces objectGUID
     * as the object UUID attribute; a null argument is forwarded as null, not replaced by
     * objectGUID.
     */
    public ActiveDirectoryIWA(String name,
                              boolean useSRV,
                              String domainControllerHost,
                              Integer domainControllerPort,
                              String baseDN,
                              String username,
                              DirectorySearchAttribute directorySearchAttribute,
                              boolean useSsl,
                              String sslCertificate,
                              Set<UserAttributeMapping> userAttrMaps,
                              String joinDomainName,
                              String joinDomainAdminUsername,
                              DirectoryType directoryType,
                              String externalIdAttribute) {
        // externalIdAttribute fills the objectUuidAttribute slot, second to last; the four false
        // values are, in order, syncConfigurationEnabled, deleteInProgress, useStartTls and the
        // password-change flag.
        this(null,
             name,
             useSRV,
             domainControllerHost,
             domainControllerPort,
             baseDN,
             username,
             directorySearchAttribute,
             useSsl,
             sslCertificate,
             userAttrMaps,
             joinDomainName,
             joinDomainAdminUsername,
             directoryType,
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
     * Jackson builds instances from JSON here, matching arguments by property name, not position;
     * username is marked required, and absent primitive booleans such as useSsl or
     * passwordChangeFeatureEnabled come out false.
     */
    @JsonCreator
    public ActiveDirectoryIWA(@JsonProperty("directoryConfigId") UUID directoryConfigId,
                              @JsonProperty("name") String name,
                              @JsonProperty("useSRV") boolean useSRV,
                              @JsonProperty("domainControllerHost") String domainControllerHost,
                              @JsonProperty("domainControllerPort") Integer domainControllerPort,
                              @JsonProperty("baseDN") String baseDN,
                              @JsonProperty(value = "username", required = true) String username,
                              @JsonProperty("directorySearchAttribute") DirectorySearchAttribute directorySearchAttribute,
                              @JsonProperty("useSsl") boolean useSsl,
                              @JsonProperty("sslCertificate") String sslCertificate,
                              @JsonProperty("userAttributeMappings") Set<UserAttributeMapping> userAttrMaps,
                              @JsonProperty(value = "joinDomainName", required = false) String joinDomainName,
                              @JsonProperty(value = "joinDomainAdminUsername", required = false) String joinDomainAdminUsername,
                              @JsonProperty("directoryType") DirectoryType directoryType,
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
        // The superclass takes its arguments in a different order from these parameters, for
        // example host and port before useSRV, so place any new one by name. The literal false
        // fills the Global Catalog slot, and username goes where the bind DN goes, which is why
        // getUsername reads the bind DN.
        super(directoryConfigId,
              name,
              domainControllerHost,
              domainControllerPort,
              useSsl,
              sslCertificate,
              useSRV,
              false,
              directorySearchAttribute,
              baseDN,
              username,
              userAttrMaps,
              directoryType,
              joinDomainName,
              joinDomainAdminUsername,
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
     * Wraps an already built TO, skipping the defaults the other constructors supply.
     */
    public ActiveDirectoryIWA(ActiveDirectoryConfigTO activeDirectoryConfigTO) {
        super(activeDirectoryConfigTO);
    }

    /**
     * Returns the TO's bind DN, so username in JSON and bindDN in the TO are one value.
     */
    public String getUsername() {
        return activeDirectoryConfigTO.getBindDN();
    }

    /**
     * Stores the value as the TO's bind DN, the counterpart of getUsername.
     */
    public void setUsername(String bindDN) {
        activeDirectoryConfigTO.setBindDN(bindDN);
    }

    /**
     * The join-domain values are read from the TO; this class offers no setters for them, so here
     * they are set only through construction.
     */
    public String getJoinDomainName() {
        return activeDirectoryConfigTO.getJoinDomainName();
    }

    public String getJoinDomainAdminUsername() {
        return activeDirectoryConfigTO.getJoinDomainAdminUsername();
    }

}
