/*
 * Holds the connection, bind and search settings for an LDAP or Active Directory source, plus the
 * cross-reference data that maps forest names, NetBIOS names and domain SIDs to domain
 * controllers. The Directory constructor copies a Directory model into this form. It turns each
 * DirectoryCrossRef into an LdapCrossRef keyed by a parsed LdapName or a NetBIOS name.
 * setCrossRefToDirectory does the reverse conversion and writes the cross-reference state back
 * into a Directory. getFullUrl builds the server URL from host, port and the SSL flag. clone makes
 * a shallow copy, so copies share every collection field.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.model.Directory;
import com.vmware.horizon.connector.model.DirectoryCrossRef;
import com.vmware.horizon.directory.DirectoryConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nonnull;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LdapDirectoryConfig implements DirectoryConfig, Cloneable {
    private static final Logger logger = LoggerFactory.getLogger(LdapDirectoryConfig.class);
    /**
     * Defaults to Active Directory; the Directory constructor overwrites it with the Directory's
     * type.
     */
    private Type type = Type.ActiveDirectory;
    private String host;
    private Integer port;
    private boolean isSsl;
    private boolean useSRV;
    private String cert;
    private String baseDN;
    private String bindDN;
    private String bindPassword;
    /**
     * Default user-id attribute for instances made with the no-arg constructor; the Directory
     * constructor replaces it.
     */
    private UIDAttribute uidAttribute = UIDAttribute.sAMAccountName;
    private Integer timeout;
    /**
     * Stays simple unless the Directory constructor sees the GSSAPI flag set; nothing in this
     * class switches it back.
     */
    private AuthType authType = AuthType.simple;
    /**
     * Boxed Boolean values default to false. setIsConfigured takes a primitive, so that setter
     * never stores null.
     */
    private Boolean followReferrals = false;
    private Boolean isConfigured = false;
    private boolean excludeNestedGroupMembers;
    private boolean useStartTls;
    private boolean isGlobalCatalog;
    private String customDirectorySearchAttribute;
    /**
     * The query strings and attribute names below are Active Directory defaults. The Directory
     * constructor assigns them straight from the Directory's getters, so after it runs they hold
     * whatever the Directory returned.
     */
    private String groupObjectQuery = "(objectCategory=group)";
    private String bindUserObjectQuery = "(objectCategory=person)";
    private String userObjectQuery = "(&(objectClass=user)(objectCategory=person))";
    private String membershipAttribute = "member";
    private String objectUuidAttribute = "objectGUID";
    private String distinguishedNameAttribute = "distinguishedName";
    private String canonicalNameAttribute = "canonicalName";
    private String domainName;
    private String customUserFilter;
    private String customGroupFilter;
    private String customUserMembershipFilter;
    private boolean advancedOpenLdapConfig;
    /**
     * Sorted by LdapCrossRefHostComparator. Two cross-refs that the comparator ranks equal are
     * kept once, because a TreeSet treats a compare result of 0 as a duplicate.
     */
    private Set<LdapCrossRef> crossRefs= new TreeSet<LdapCrossRef>(new LdapCrossRefHostComparator());
    /**
     * Synchronized wrapper, so single add and remove calls may come from several threads;
     * iteration still needs external locking on the set.
     */
    private Set<String> unresolvedCrossRefs = Collections.synchronizedSet(new TreeSet<String>());
    /**
     * Keyed by a parsed LdapName, filled by setCrossRefMapFromDirectory.
     */
    private Map<LdapName, LdapCrossRef> crossRefMap = new HashMap<LdapName, LdapCrossRef>();
    /**
     * Keyed by NetBIOS name. The Directory constructor also writes that key into each
     * LdapCrossRef's own NetBIOS name.
     */
    private Map<String, LdapCrossRef> netBiosNameByCrossRefMap = new HashMap<String, LdapCrossRef>();
    /**
     * Never replaced after construction: setSidByDomain merges into this same map.
     */
    private Map<String, String> sidByDomain = new HashMap<String, String>();
    private boolean isCrossRefConfigured = false;
    private String userPrincipal;
    private boolean isPasswordResetFeatureEnabled;
    
    public Type getType() {
        return type;
    }
    
    public String getHost() {
        return host;
    }
    
    public Integer getPort() {
        return port;
    }
    
    public boolean getIsSsl() {
        return isSsl;
    }
    
    public boolean getUseSRV() {
        return useSRV;
    }
    
    public String getCert() {
        return cert;
    }
    
    public String getBaseDN() {
        return baseDN;
    }
    
    public String getBindDN() {
        return bindDN;
    }
    
    public String getBindPassword() {
        return bindPassword;
    }
    
    public UIDAttribute getUidAttribute() {
        return uidAttribute;
    }
    
    public Integer getTimeout() {
        return timeout;
    }
    
    public AuthType getAuthType() {
        return authType;
    }
    
    public Boolean getFollowReferrals() {
        return followReferrals;
    }
    
    public Boolean getIsConfigured() {
        return isConfigured;
    }

    public boolean isExcludeNestedGroupMembers() {
        return excludeNestedGroupMembers;
    }

    public boolean isUseStartTls() {
        return useStartTls;
    }

    public boolean isGlobalCatalog() {
        return isGlobalCatalog;
    }

    /**
     * True only when both conditions hold: GSSAPI auth against an Active Directory type. GSSAPI
     * against any other directory type returns false.
     */
    public boolean isActiveDirectoryIWA() {
        if (AuthType.GSSAPI == getAuthType() && Type.ActiveDirectory == getType()) {
            return true;
        }

        return false;
    }

    public String getCustomDirectorySearchAttribute() {
        return customDirectorySearchAttribute;
    }

    public String getBindUserObjectQuery() {
        return bindUserObjectQuery;
    }

    public String getGroupObjectQuery() {
        return groupObjectQuery;
    }

    public String getUserObjectQuery() {
        return userObjectQuery;
    }

    public String getMembershipAttribute() {
        return membershipAttribute;
    }

    public String getObjectUuidAttribute() {
        return objectUuidAttribute;
    }

    public String getDistinguishedNameAttribute() {
        return distinguishedNameAttribute;
    }

    public String getCustomUserFilter() {
        return customUserFilter;
    }

    public String getCustomGroupFilter() {
        return customGroupFilter;
    }

    public String getCustomUserMembershipFilter() {
        return customUserMembershipFilter;
    }

    public boolean isAdvancedOpenLdapConfig() {
        return advancedOpenLdapConfig;
    }

    /**
     * Returns the live synchronized set, so callers that add or remove entries change this config
     * directly.
     */
    public Set<String> getUnresolvedCrossRefs() {
        return unresolvedCrossRefs;
    }

    /**
     * Returns the live set and maps, not copies; changes by callers show up in this config and in
     * any clone.
     */
    public Set<LdapCrossRef> getCrossRefs() {
        return crossRefs;
    }

    public Map<LdapName,LdapCrossRef> getCrossRefMap() { return crossRefMap; }

    public Map<String,LdapCrossRef> getNetBiosNameByCrossRefMap() { return netBiosNameByCrossRefMap; }

    public boolean getIsCrossRefConfigured() { return isCrossRefConfigured; }

    public String getUserPrincipal() {
        return userPrincipal;
    }

    public Map<String, String> getSidByDomain() {
        return sidByDomain;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setIsSsl(boolean isSsl) {
        this.isSsl= isSsl;
    }

    public void setUseSRV(boolean useSRV) {
        this.useSRV= useSRV;
    }

    public void setCert(String cert) {
        this.cert= cert;
    }

    public void setBaseDN(String baseDN) {
        this.baseDN= baseDN;
    }

    public void setBindDN(String bindDN) {
        this.bindDN= bindDN;
    }

    public void setBindPassword(String bindPassword) {
        this.bindPassword= bindPassword;
    }

    public void setUidAttribute(UIDAttribute uidAttribute) {
        this.uidAttribute= uidAttribute;
    }

    public void setTimeout(Integer timeout) {
        this.timeout= timeout;
    }

    public void setAuthType(AuthType authType) {
        this.authType= authType;
    }

    public void setFollowReferrals(Boolean followReferrals) {
        this.followReferrals= followReferrals;
    }

    public void setIsConfigured(boolean isConfigured) {
        this.isConfigured= isConfigured;
    }

    public void setExcludeNestedGroupMembers(boolean excludeNestedGroupMembers) {
        this.excludeNestedGroupMembers= excludeNestedGroupMembers;
    }

    public void setUseStartTls(boolean useStartTls) {
        this.useStartTls= useStartTls;
    }

    public void setGlobalCatalog(boolean isGlobalCatalog) {
        this.isGlobalCatalog= isGlobalCatalog;
    }

    /**
     * Replaces the whole set. The host-comparator ordering and duplicate rule then apply only if
     * the caller's set uses them.
     */
    public void setCrossRefs(Set<LdapCrossRef> crossRefs) {
        this.crossRefs= crossRefs;
    }

    /**
     * Merges rather than replaces: earlier entries stay and duplicates collapse. The Directory
     * constructor checks the argument for null before calling, since addAll needs a non-null
     * collection.
     */
    public void setUnresolvedCrossRefs(Set<String> unresolvedCrossRefs) {
        this.unresolvedCrossRefs.addAll(unresolvedCrossRefs);
    }

    public void setCrossRefMap(Map<LdapName,LdapCrossRef> crossRefMap) {
        this.crossRefMap= crossRefMap;
    }

    public void setNetBiosNameByCrossRefMap(Map<String,LdapCrossRef> netBiosNameByCrossRefMap) {
        this.netBiosNameByCrossRefMap= netBiosNameByCrossRefMap;
    }

    public void setIsCrossRefConfigured(boolean isCrossRefConfigured) {
        this.isCrossRefConfigured= isCrossRefConfigured;
    }

    public void setUserPrincipal(String userPrincipal) {
        this.userPrincipal = userPrincipal;
    }

    /**
     * Adds the given entries into the existing map; a key already present takes the new SID value.
     */
    public void setSidByDomain(Map<String, String> sidByDomain) {
        this.sidByDomain.putAll(sidByDomain);
    }

    public boolean isPasswordResetFeatureEnabled() {
        return isPasswordResetFeatureEnabled;
    }

    public void setPasswordResetFeatureEnabled(boolean passwordResetFeatureEnabled) {
        isPasswordResetFeatureEnabled = passwordResetFeatureEnabled;
    }

    public void setGroupObjectQuery(String groupObjectQuery) {
        this.groupObjectQuery= groupObjectQuery;
    }

    public void setBindUserObjectQuery(String bindUserObjectQuery) {
        this.bindUserObjectQuery= bindUserObjectQuery;
    }

    public void setUserObjectQuery(String userObjectQuery) {
        this.userObjectQuery= userObjectQuery;
    }

    public void setCustomDirectorySearchAttribute(String customDirectorySearchAttribute) {
        this.customDirectorySearchAttribute= customDirectorySearchAttribute;
    }

    public void setMembershipAttribute(String membershipAttribute) {
        this.membershipAttribute= membershipAttribute;
    }

    public void setObjectUuidAttribute(String objectUuidAttribute) {
        this.objectUuidAttribute= objectUuidAttribute;
    }

    public void setDistinguishedNameAttribute(String distinguishedNameAttribute) {
        this.distinguishedNameAttribute= distinguishedNameAttribute;
    }

    public void setCustomUserFilter(String customUserFilter) {
        this.customUserFilter= customUserFilter;
    }

    public void setCustomGroupFilter(String customGroupFilter) {
        this.customGroupFilter= customGroupFilter;
    }

    public void setCustomUserMembershipFilter(String customUserMembershipFilter) {
        this.customUserMembershipFilter= customUserMembershipFilter;
    }

    public void setAdvancedOpenLdapConfig(boolean advancedOpenLdapConfig) {
        this.advancedOpenLdapConfig= advancedOpenLdapConfig;
    }

    public String getCanonicalNameAttribute() {
        return canonicalNameAttribute;
    }

    public void setCanonicalNameAttribute(String canonicalNameAttribute) {
        this.canonicalNameAttribute= canonicalNameAttribute;
    }

    /**
     * Leaves every field at its declared default, such as Active Directory type, simple auth and
     * the default AD filters.
     */
    public LdapDirectoryConfig() { }

    /**
     * Copies scalar settings first, then rebuilds the three cross-reference collections. An entry
     * whose forest DN cannot be parsed as an LdapName is logged and skipped, and the remaining
     * entries are still converted.
     */
    public LdapDirectoryConfig(Directory directoryConfig) {
        this.setType(directoryConfig.getType());
        this.setHost(directoryConfig.getHost());
        this.setPort(directoryConfig.getPort());
        this.setIsSsl(directoryConfig.getIsSsl());
        this.setUseSRV(directoryConfig.getUseSRV());
        this.setCert(directoryConfig.getCert());
        this.setBaseDN(directoryConfig.getBaseDN());
        this.setBindDN(directoryConfig.getBindDN());
        this.setBindPassword(directoryConfig.getBindPassword());
        this.setUidAttribute(directoryConfig.getUidAttribute());
        this.setIsConfigured(directoryConfig.isConfigured());
        this.setUserPrincipal(directoryConfig.getUserPrincipal());
        this.setExcludeNestedGroupMembers(directoryConfig.isExcludeNestedGroupMembers());
        this.setUseStartTls(directoryConfig.isUseStartTls());

        // The Directory carries only a GSSAPI flag. When it is false, authType keeps its simple
        // default.
        if (directoryConfig.getUseGSSAPI()) {
            this.setAuthType(AuthType.GSSAPI);
        }
        this.setIsCrossRefConfigured(directoryConfig.getIsCrossRefConfigured());

        // The null check matters because setUnresolvedCrossRefs passes its argument to addAll.
        if(directoryConfig.getUnresolvedCrossRefs() != null){
        this.setUnresolvedCrossRefs(directoryConfig.getUnresolvedCrossRefs());
        }

        if (directoryConfig.getCrossRefs() != null) {
            // Each entry is added through the host comparator, so two entries that the comparator
            // ranks equal end up as one.
            for (DirectoryCrossRef directoryCrossRef : directoryConfig.getCrossRefs()) {
                try {
                    LdapCrossRef ldapCrossRef = new LdapCrossRef(directoryCrossRef.getHost(),
                            directoryCrossRef.getRootDomainController(), directoryCrossRef.getKdc(), directoryCrossRef.getPort(),
                            new LdapName(directoryCrossRef.getForestDn()));
                    ldapCrossRef.setNetBiosName(directoryCrossRef.getNetBiosName());
                    crossRefs.add(ldapCrossRef);
                } catch (InvalidNameException e) {
                    logger.warn("Failed to create LdapName from : " + directoryCrossRef.getForestDn());
                }
            }
        }

        if (directoryConfig.getCrossRefMap() != null) {
            setCrossRefMapFromDirectory(directoryConfig.getCrossRefMap());
        }

        // Null NetBIOS keys are skipped. For the rest, the map key, not the DirectoryCrossRef's
        // own NetBIOS field, becomes the LdapCrossRef's NetBIOS name.
        if (directoryConfig.getNetBiosNameByCrossRefMap() != null) {
            for (String netBiosName : directoryConfig.getNetBiosNameByCrossRefMap().keySet()) {
                if (netBiosName != null) {
                    DirectoryCrossRef directoryCrossRef = directoryConfig.getNetBiosNameByCrossRefMap().get(netBiosName);

                    try {
                        LdapCrossRef ldapCrossRef = new LdapCrossRef(directoryCrossRef.getHost(),
                                directoryCrossRef.getRootDomainController(), directoryCrossRef.getKdc(), directoryCrossRef.getPort(),
                                new LdapName(directoryCrossRef.getForestDn()));
                        ldapCrossRef.setNetBiosName(netBiosName);
                        netBiosNameByCrossRefMap.put(netBiosName, ldapCrossRef);
                    } catch (InvalidNameException e) {
                        logger.warn("Failed to create LdapName from : " + directoryCrossRef.getForestDn());
                    }
                }
            }
        }

        // Merged into the existing map rather than assigned, so the field keeps the same map
        // instance.
        this.setSidByDomain(directoryConfig.getSidByDomain());
        this.setGlobalCatalog(directoryConfig.isGlobalCatalog());
        // These assignments replace the field defaults even when the Directory's value is null.
        this.setGroupObjectQuery(directoryConfig.getGroupObjectQuery());
        this.setCustomDirectorySearchAttribute(directoryConfig.getCustomDirectorySearchAttribute());
        this.setMembershipAttribute(directoryConfig.getMembershipAttribute());
        this.setUserObjectQuery(directoryConfig.getUserObjectQuery());
        this.setBindUserObjectQuery(directoryConfig.getBindUserObjectQuery());
        this.setObjectUuidAttribute(directoryConfig.getObjectUuidAttribute());
        this.setDistinguishedNameAttribute(directoryConfig.getDistinguishedNameAttribute());
        this.setCanonicalNameAttribute(directoryConfig.getCanonicalNameAttribute());
        this.setCustomGroupFilter(directoryConfig.getCustomGroupFilter());
        this.setCustomUserFilter(directoryConfig.getCustomUserFilter());
        this.setCustomUserMembershipFilter(directoryConfig.getCustomUserMembershipFilter());
        this.setAdvancedOpenLdapConfig(directoryConfig.isAdvancedOpenLdapConfig());
    }

    /**
     * Mapping data given from Directory. This is used to build LdapDirectoryConfig instance.
     *
     * @param directoryCrossRefMap Map given from Directory.
     */
    public void setCrossRefMapFromDirectory(Map<String, DirectoryCrossRef> directoryCrossRefMap) {
        // Adds to crossRefMap without clearing it. A key that parses to an LdapName already
        // present overwrites that entry. A null value is skipped. If either the key or the forest
        // DN fails to parse, the entry is dropped with a warning and the loop goes on.
        LdapName ldapName;
        LdapCrossRef ldapCrossRef;
        DirectoryCrossRef directoryCrossRef;

        for(String name : directoryCrossRefMap.keySet()){
            try {
                ldapName = new LdapName(name);
                if(ldapName!=null){
                    directoryCrossRef = directoryCrossRefMap.get(name);
                    if(directoryCrossRef!=null){
                        ldapCrossRef = new LdapCrossRef(directoryCrossRef.getHost(), directoryCrossRef.getRootDomainController(),
                                directoryCrossRef.getKdc(), directoryCrossRef.getPort(), new LdapName(directoryCrossRef.getForestDn()));
                        ldapCrossRef.setNetBiosName(directoryCrossRef.getNetBiosName());
                        crossRefMap.put(ldapName, ldapCrossRef);
                    }
                }
            } catch (InvalidNameException e) {
                logger.warn("Failed to create ldapName from state data. " + e.getMessage());
            }
        }
    }

    /**
     * Copies the cross reference data of this LdapDirectoryConfig into the Directory instance.
     *
     * @param directory is for return instance for state data.
     */
    public void setCrossRefToDirectory(@Nonnull Directory directory) {
        // Clears the Directory's cross-ref state first, so the values written below are the only
        // ones left afterwards.
        directory.clearCrossRefs();
        directory.setIsCrossRefConfigured(isCrossRefConfigured);
        LdapCrossRef ldapCrossRef;

        // Uses DirectoryCrossRef's natural ordering, which may differ from the host comparator
        // that orders crossRefs.
        Set<DirectoryCrossRef> directoryCrossRefs = new TreeSet<DirectoryCrossRef>();
        if (crossRefs !=null && !crossRefs.isEmpty()) {
            for (Iterator iterator = crossRefs.iterator(); iterator.hasNext(); ) {
                ldapCrossRef = (LdapCrossRef) iterator.next();
                directoryCrossRefs.add(
                        new DirectoryCrossRef(ldapCrossRef.getHost(), ldapCrossRef.getRootDomainController(), ldapCrossRef.getKdc(), ldapCrossRef.getPort(),
                                ldapCrossRef.getForestDn().toString(), ldapCrossRef.getNetBiosName()));
            }
        }
        directory.setCrossRefs(directoryCrossRefs);
        // A new TreeSet of the unresolved names is handed over, so the Directory does not hold
        // this config's synchronized set.
        directory.setUnresolvedCrossRefs(new TreeSet<String>(unresolvedCrossRefs));

        // The keys are turned back into strings with LdapName.toString. For example, a key parsed
        // from "DC=corp,DC=local" is written as that DN string. Null keys are skipped.
        Map<String, DirectoryCrossRef> directoryCrossRefMap = new HashMap<String, DirectoryCrossRef>();
        if (crossRefMap != null && !crossRefMap.isEmpty()) {
            for (Iterator<Entry<LdapName, LdapCrossRef>> iterator = crossRefMap.entrySet().iterator(); iterator.hasNext(); ) {
                Entry<LdapName, LdapCrossRef> entry = iterator.next();
                if (entry.getKey()!=null) {
                    ldapCrossRef = entry.getValue();
                    directoryCrossRefMap.put(entry.getKey().toString(), new DirectoryCrossRef(ldapCrossRef.getHost(),
                            ldapCrossRef.getRootDomainController(), ldapCrossRef.getKdc(), ldapCrossRef.getPort(),
                            ldapCrossRef.getForestDn().toString(), ldapCrossRef.getNetBiosName()));
                }
            }
        }
        directory.setCrossRefMap(directoryCrossRefMap);

        // Rebuilt like the map above. Each DirectoryCrossRef takes its NetBIOS name from the map
        // key, matching what the Directory constructor did on the way in.
        Map<String, DirectoryCrossRef> directoryNetBiosNameByCrossRefMap = new HashMap<String, DirectoryCrossRef>();
        if (netBiosNameByCrossRefMap != null && !netBiosNameByCrossRefMap.isEmpty()) {
            for (Iterator<Entry<String, LdapCrossRef>> iterator = netBiosNameByCrossRefMap.entrySet().iterator(); iterator.hasNext(); ) {
                Entry<String, LdapCrossRef> entry = iterator.next();
                String netBiosName = entry.getKey();
                if (netBiosName!=null) {
                    ldapCrossRef = entry.getValue();
                    directoryNetBiosNameByCrossRefMap.put(netBiosName, new DirectoryCrossRef(ldapCrossRef.getHost(), ldapCrossRef.getRootDomainController(),
                            ldapCrossRef.getKdc(), ldapCrossRef.getPort(), ldapCrossRef.getForestDn().toString(), netBiosName));
                }
            }
        }
        directory.setNetBiosNameByCrossRefMap(directoryNetBiosNameByCrossRefMap);
        directory.setUserPrincipal(userPrincipal);
        // The map instance is passed as is, not copied here.
        directory.setSidByDomain(sidByDomain);
    }

    public String getFullUrl() {
        String protocol = getIsSsl() ? "ldaps" : "ldap";
        Preconditions.checkState(!StringUtils.isBlank(host), "Directory URL requires host to be set.");
        String portSuffix = port != null ? ":" + port : "";

        return protocol + "://" + host + portSuffix;
    }

    /**
     * Returns the class itself, not an instance.
     */
    public Class<?> getDirectoryCanonicalizerClass() {
        return LdapCanonicalizer.class;
    }

    /**
     * Object.clone copies field references, so the clone shares the cross-ref set, the unresolved
     * set and every map with the original. A mutation through either object is visible in both.
     * CloneNotSupportedException is wrapped unchecked because the class implements Cloneable.
     */
    @Override
    public LdapDirectoryConfig clone() {
        try {
            return (LdapDirectoryConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
