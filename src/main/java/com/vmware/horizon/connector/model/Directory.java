/*
 * Holds the settings for connecting to an Active Directory or LDAP server and searching its users
 * and groups, read and written by Jackson and checked by bean validation. Besides plain settings
 * it carries the forest's cross-reference state (crossRefs, the two lookup maps, unresolved names,
 * sidByDomain and userPrincipal). clearCrossRefs resets that state and copyCrossRefs moves it
 * between instances. getFullUrl builds the LDAP URL either from host and port or, under service
 * location, from baseDN. cloneWithoutSensitiveData masks the bind password before the object is
 * handed out, and repopulateSensitiveData restores it from the stored config when the placeholder
 * comes back unchanged.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Preconditions;
import com.vmware.horizon.directory.ldap.Type;
import com.vmware.horizon.directory.ldap.UIDAttribute;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nonnull;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.Range;

/**
 * An Active Directory or LDAP connection configuration.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Directory extends ConfigBean {

   /**
    * Initial values of the matching fields below, so a config that never sets those fields
    * searches with these Active Directory defaults.
    */
   public static final String DEFAULT_GROUP_OBJECT_QUERY = "(objectCategory=group)";
   public static final String DEFAULT_BIND_USER_OBJECT_QUERY = "(objectCategory=person)";
   public static final String DEFAULT_USER_OBJECT_QUERY = "(&(objectClass=user)(objectCategory=person))";
   public static final String DEFAULT_MEMBERSHIP_ATTRIBUTE = "member";
   public static final String DEFAULT_UUID_ATTRIBUTE = "objectGUID";
   public static final String DEFAULT_DISTINGUISHED_NAME_ATTRIBUTE = "distinguishedName";
   public static final String DEFAULT_CANONICAL_NAME_ATTRIBUTE = "canonicalName";
   private static final long serialVersionUID = -5107852300662202724L;

   /**
    * Defaults to ActiveDirectory, and equals compares it, so an instance whose type was set to
    * null cannot take part in equals.
    */
   @NotNull
   private Type type = Type.ActiveDirectory;
   @Size(min = 1, max = 255)
   private String host;
   /**
    * Defaults to 389 and must lie in 0 to 65535. getFullUrl appends it as is after the host.
    */
   @NotNull
   @Range(min = 0, max = 65535)
   private Integer port = 389;
   @NotNull
   private boolean isSsl;
   @NotNull
   private boolean useSRV;
   @NotNull
   private boolean useStartTls;
   private boolean ignoreUsersOutsideUserSyncScope;
   @Size(min = 1, max = 255)
   private String baseDN;
   @NotNull
   @Size(min = 1, max = 255)
   private String bindDN;
   /**
    * Limited to 80 characters. It is the only value that cloneWithoutSensitiveData replaces with
    * the placeholder.
    */
   @NotNull
   @Size(min = 1, max = 80)
   private String bindPassword;
   /**
    * Defaults to sAMAccountName. equals calls equals on it directly, so it is expected to stay
    * non-null.
    */
   @NotNull
   private UIDAttribute uidAttribute = UIDAttribute.sAMAccountName;
   @NotNull
   private boolean useGSSAPI;
   @Nonnull
   private boolean isGlobalCatalog;
   /**
    * Search filters start at the defaults above and can be replaced with any filter string.
    * bindUserObjectQuery is not compared in equals, while the other two are.
    */
   private String groupObjectQuery = DEFAULT_GROUP_OBJECT_QUERY;
   private String bindUserObjectQuery = DEFAULT_BIND_USER_OBJECT_QUERY;
   private String userObjectQuery = DEFAULT_USER_OBJECT_QUERY;
   private String customDirectorySearchAttribute;
   private String customUserFilter;
   private String customGroupFilter;
   private String customUserMembershipFilter;
   private boolean advancedOpenLdapConfig;
   private String customGroupDirectorySearchAttribute;
   private String membershipAttribute = DEFAULT_MEMBERSHIP_ATTRIBUTE;
   private String objectUuidAttribute = DEFAULT_UUID_ATTRIBUTE;
   private String distinguishedNameAttribute = DEFAULT_DISTINGUISHED_NAME_ATTRIBUTE;
   private String canonicalNameAttribute = DEFAULT_CANONICAL_NAME_ATTRIBUTE;

   /**
    * Certificate text of at most 40 * 1024 = 40960 characters. A null value passes validation.
    */
   @Size(min = 1, max = 40 * 1024)
   private String cert;
   private boolean excludeNestedGroupMembers;

   /**
    * Forest cross-reference state, filled through the setters or copyCrossRefs and emptied by
    * clearCrossRefs. Apart from userPrincipal, none of it is used by equals or hashCode.
    */
   private Set<DirectoryCrossRef> crossRefs;
   /**
    * Starts as a synchronized TreeSet, so names stay sorted, duplicates collapse and single adds
    * from several threads do not interfere. The setter merges into this set instead of replacing
    * it.
    */
   private Set<String> unresolvedCrossRefs = Collections.synchronizedSet(new TreeSet<String>());
   private Map<String, DirectoryCrossRef> crossRefMap;
   private Map<String, DirectoryCrossRef> netBiosNameByCrossRefMap;

   private boolean isCrossRefConfigured = false;
   private String userPrincipal;
   /**
    * Starts as an empty map, but setSidByDomain can replace it with null, which clearCrossRefs
    * checks for.
    */
   private Map<String, String> sidByDomain = new HashMap<>();
   private boolean isPasswordResetFeatureEnabled = false;

   /**
    * Defaults to true and is compared in equals, so two configs differing only in this flag are
    * not equal.
    */
   private boolean validateConfig = true;

   public Type getType() {
      return type;
   }

   /**
    * Get the first DC. This can be null.
    *
    * @return The host
    */
   public String getHost() {
      return host;
   }

   /**
    * Get The first DC's port.
    *
    * @return The port
    */
   public Integer getPort() {
      return port;
   }

   public boolean getIsSsl() {
      return isSsl;
   }

   public boolean getUseSRV() {
      return useSRV;
   }

   /**
    * Helper method for building queries. Returns an empty string when baseDN is not set.
    *
    * @return baseDN.
    */
   public String getBaseDN() {
      // Because null is mapped to the empty string here, equals treats a null baseDN and an empty
      // one as the same. getFullUrl reads the field directly instead.
      return baseDN != null ? baseDN : "";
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

   public String getCert() {
      return cert;
   }

   public boolean getUseGSSAPI() {
      return useGSSAPI;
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

   public boolean isValidateConfig() {
      return validateConfig;
   }

   public String getGroupObjectQuery() {
      return this.groupObjectQuery;
   }

   public String getBindUserObjectQuery() {
      return this.bindUserObjectQuery;
   }

   public String getUserObjectQuery() {
      return this.userObjectQuery;
   }

   public String getCustomDirectorySearchAttribute() {
      return customDirectorySearchAttribute;
   }

   public String getCustomUserFilter() {
      return this.customUserFilter;
   }

   public String getCustomGroupFilter() {
      return this.customGroupFilter;
   }

   public boolean isAdvancedOpenLdapConfig() {
      return this.advancedOpenLdapConfig;
   }

   public String getCustomUserMembershipFilter() {
      return customUserMembershipFilter;
   }

   public String getMembershipAttribute() {
      return this.membershipAttribute;
   }

   public String getObjectUuidAttribute() {
      return this.objectUuidAttribute;
   }

   public String getDistinguishedNameAttribute() {
      return this.distinguishedNameAttribute;
   }

   /**
    * Returns the live set, so changes made by callers show up here. Iterating it while other
    * threads add to it requires holding the set's own lock.
    */
   public Set<String> getUnresolvedCrossRefs() {
      return unresolvedCrossRefs;
   }

   public Set<DirectoryCrossRef> getCrossRefs() {
      return crossRefs;
   }

   public Map<String, DirectoryCrossRef> getCrossRefMap() {
      return crossRefMap;
   }

   public Map<String, DirectoryCrossRef> getNetBiosNameByCrossRefMap() {
      return netBiosNameByCrossRefMap;
   }

   public boolean getIsCrossRefConfigured() { return isCrossRefConfigured; }

   public String getUserPrincipal() {
      return userPrincipal;
   }

   public Map<String, String> getSidByDomain() {
      return sidByDomain;
   }

   public boolean getIgnoreUsersOutsideUserSyncScope() {
      return ignoreUsersOutsideUserSyncScope;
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
      this.isSsl = isSsl;
   }

   public void setUseSRV(boolean useSRV) {
      this.useSRV = useSRV;
   }

   public void setBaseDN(String baseDN) {
      this.baseDN = baseDN;
   }

   public void setBindDN(String bindDN) {
      this.bindDN = bindDN;
   }

   public void setBindPassword(String bindPassword) {
      this.bindPassword = bindPassword;
   }

   public void setUidAttribute(UIDAttribute uidAttribute) {
      this.uidAttribute = uidAttribute;
   }

   public void setCert(String cert) {
      this.cert = cert;
   }

   public void setUseGSSAPI(boolean useGSSAPI) {
      this.useGSSAPI = useGSSAPI;
   }

   public void setExcludeNestedGroupMembers(boolean excludeNestedGroupMembers) {
      this.excludeNestedGroupMembers = excludeNestedGroupMembers;
   }

   public void setUseStartTls(boolean useStartTls) {
      this.useStartTls = useStartTls;
   }

   public void setGlobalCatalog(boolean isGlobalCatalog) {
      this.isGlobalCatalog = isGlobalCatalog;
   }

   public void setValidateConfig(boolean isValidateConfig) {
      validateConfig = isValidateConfig;
   }

   public void setGroupObjectQuery(String groupObjectQuery) {
      this.groupObjectQuery = groupObjectQuery;
   }

   public void setBindUserObjectQuery(String bindUserObjectQuery) {
      this.bindUserObjectQuery = bindUserObjectQuery;
   }

   public void setUserObjectQuery(String userObjectQuery) {
      this.userObjectQuery = userObjectQuery;
   }

   public void setCustomDirectorySearchAttribute(String customDirectorySearchAttribute) {
      this.customDirectorySearchAttribute = customDirectorySearchAttribute;
   }

   public void setCustomUserFilter(String customUserFilter) {
      this.customUserFilter = customUserFilter;
   }

   public void setCustomGroupFilter(String customGroupFilter) {
      this.customGroupFilter = customGroupFilter;
   }

   public void setCustomUserMembershipFilter(String customUserMembershipFilter) {
      this.customUserMembershipFilter = customUserMembershipFilter;
   }

   public void setAdvancedOpenLdapConfig(boolean advancedOpenLdapConfig) {
      this.advancedOpenLdapConfig = advancedOpenLdapConfig;
   }

   public void setMembershipAttribute(String membershipAttribute) {
      this.membershipAttribute = membershipAttribute;
   }

   public void setObjectUuidAttribute(String objectUuidAttribute) {
      this.objectUuidAttribute = objectUuidAttribute;
   }

   public void setDistinguishedNameAttribute(String distinguishedNameAttribute) {
      this.distinguishedNameAttribute = distinguishedNameAttribute;
   }

   public void setIgnoreUsersOutsideUserSyncScope(boolean ignoreUsersOutsideUserSyncScope) {
      this.ignoreUsersOutsideUserSyncScope = ignoreUsersOutsideUserSyncScope;
   }

   public void setCrossRefs(Set<DirectoryCrossRef> crossRefs) {
      this.crossRefs = crossRefs;
   }

   public void setUnresolvedCrossRefs(Set<String> unresolvedCrossRefs) {
      // Adds to the existing set instead of replacing it, so repeated calls pile up names and only
      // clearCrossRefs removes them. A TreeSet rejects null elements, so a null name in the
      // argument throws.
      this.unresolvedCrossRefs.addAll(unresolvedCrossRefs);
   }

   public void setIsCrossRefConfigured(boolean isCrossRefConfigured) {
      this.isCrossRefConfigured = isCrossRefConfigured;
   }

   public void setUserPrincipal(String userPrincipal) {
      this.userPrincipal = userPrincipal;
   }

   public void setSidByDomain(Map<String, String> sidByDomain) {
      this.sidByDomain = sidByDomain;
   }

   public boolean isPasswordResetFeatureEnabled() {
      return isPasswordResetFeatureEnabled;
   }

   public void setPasswordResetFeatureEnabled(boolean passwordResetFeatureEnabled) {
      isPasswordResetFeatureEnabled = passwordResetFeatureEnabled;
   }

   public void setCrossRefMap(Map<String, DirectoryCrossRef> crossRefMap) {
      // Keeps the caller's map itself, so the null-key removal below also changes the caller's
      // map.
      this.crossRefMap = crossRefMap;

      // Null keys are dropped from the map.
      if (this.crossRefMap != null) {
         if (this.crossRefMap.containsKey(null)) {
            this.crossRefMap.remove(null);
         }
      }
   }

   public void setNetBiosNameByCrossRefMap(Map<String, DirectoryCrossRef> netBiosNameByCrossRefMap) {
      // Like setCrossRefMap: the caller's map is stored by reference and any null key is removed
      // from it in place.
      this.netBiosNameByCrossRefMap = netBiosNameByCrossRefMap;

      // Null keys are dropped from the map.
      if (this.netBiosNameByCrossRefMap != null) {
         if (this.netBiosNameByCrossRefMap.containsKey(null)) {
            this.netBiosNameByCrossRefMap.remove(null);
         }
      }
   }

   public String getCanonicalNameAttribute() {
      return this.canonicalNameAttribute;
   }

   public void setCanonicalNameAttribute(String canonicalNameAttribute) {
      this.canonicalNameAttribute = canonicalNameAttribute;
   }

   public String getCustomGroupDirectorySearchAttribute() {
      return customGroupDirectorySearchAttribute;
   }

   public void setCustomGroupDirectorySearchAttribute( String customGroupDirectorySearchAttribute ) {
      this.customGroupDirectorySearchAttribute = customGroupDirectorySearchAttribute;
   }

   /**
    * Empties the collections in place instead of dropping them, so an instance that shares them
    * through copyCrossRefs sees them emptied too. userPrincipal becomes the empty string rather
    * than null, and equals tells those two apart.
    */
   public void clearCrossRefs() {
      isCrossRefConfigured = false;
      if (crossRefs != null) {
         crossRefs.clear();
      }
      if (unresolvedCrossRefs != null) {
         unresolvedCrossRefs.clear();
      }
      if (crossRefMap != null) {
         crossRefMap.clear();
      }
      if (netBiosNameByCrossRefMap != null) {
         netBiosNameByCrossRefMap.clear();
      }
      if (sidByDomain != null) {
         sidByDomain.clear();
      }
      userPrincipal = "";
   }

   /**
    * After this call, the flag, the principal, crossRefs, both maps and sidByDomain refer to the
    * same objects as in the source. Unresolved names are instead merged into this instance's own
    * set. Storing the maps also removes any null key from the source's maps.
    */
   public void copyCrossRefs(@Nonnull Directory directory) {
      this.setIsCrossRefConfigured(directory.getIsCrossRefConfigured());
      this.setCrossRefs(directory.getCrossRefs());
      this.setUnresolvedCrossRefs(directory.getUnresolvedCrossRefs());
      this.setCrossRefMap(directory.getCrossRefMap());
      this.setNetBiosNameByCrossRefMap(directory.getNetBiosNameByCrossRefMap());
      this.setUserPrincipal(directory.getUserPrincipal());
      this.setSidByDomain(directory.getSidByDomain());
   }

   /**
    * Format complete LDAP url
    *
    * @return ldapUrl
    */
   public String getFullUrl() {
      // The scheme depends only on isSsl; useStartTls does not change it.
      String protocol = this.getIsSsl() ? "ldaps" : "ldap";
      // Under service location the URL has no host and uses baseDN as its path, so baseDN must not
      // be blank. Otherwise the host must not be blank and the port must not be null. A failed
      // check throws IllegalStateException.
      if ( useSRV ) {
         Preconditions.checkState(!StringUtils.isBlank(baseDN), "Service location requires baseDN to be set.");
      } else {
         Preconditions.checkState(!StringUtils.isBlank(host), "Directory URL requires host to be set.");
         Preconditions.checkState(port != null, "Directory URL requires port to be set.");
      }

      return useSRV ? protocol + ":///" + baseDN : protocol + "://" + host + ":" + port;
   }

   @Override
   public ConfigBean cloneWithoutSensitiveData() {
      // The copy comes from ConfigBean.clone, and only its bind password is changed here.
      Directory customizedClone = (Directory) this.clone();

      // Replace sensitive data with placeholder string
      if (!StringUtils.isEmpty(customizedClone.getBindPassword())) {
         // A null or empty password is left as it is, so the placeholder appears only where a real
         // password existed. repopulateSensitiveData relies on that.
         customizedClone.setBindPassword("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_");
      }

      return customizedClone;
   }

   @Override
   public void repopulateSensitiveData(ConfigBean befCfg) {
      // If the incoming config still holds the placeholder, the password was not edited, so the
      // stored one from befCfg is put back. Any other value, including an empty one, is kept.
      // befCfg must be a Directory, or the cast throws ClassCastException.
      if ("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_".equals(getBindPassword())) {
         setBindPassword(((Directory) befCfg).getBindPassword());
      }
   }

   @Override
   public boolean equals(Object o) {
      // Compares connection and search settings field by field. It leaves out bindPassword, the
      // cross-reference collections, bindUserObjectQuery, the custom user, group and membership
      // filters, advancedOpenLdapConfig, customGroupDirectorySearchAttribute and the uuid,
      // distinguished-name and canonical-name attributes. Configs that differ only in those fields
      // are equal.
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;

      Directory config = (Directory) o;

      if (!getType().equals(config.getType())) {
         return false;
      }
      if (!StringUtils.equals(getHost(), config.getHost())) {
         return false;
      }
      if (!getPort().equals(config.getPort())) {
         return false;
      }
      // The ! operator binds tighter than ==, so (!a) == b holds exactly when a and b differ. For
      // example, a true and b false gives false == false, which is true, so the method returns
      // false.
      if (!getIsSsl() == config.getIsSsl()) {
         return false;
      }
      if (!getUseSRV() == config.getUseSRV()) {
         return false;
      }
      if (!getIgnoreUsersOutsideUserSyncScope() == config.getIgnoreUsersOutsideUserSyncScope()) {
         return false;
      }
      if (!StringUtils.equals(getBaseDN(), config.getBaseDN())) {
         return false;
      }
      if (!StringUtils.equals(getBindDN(), config.getBindDN())) {
         return false;
      }
      if (!getUidAttribute().equals(config.getUidAttribute())) {
         return false;
      }
      if (!getUseGSSAPI() == config.getUseGSSAPI()) {
         return false;
      }
      if (!StringUtils.equals(getCert(), config.getCert())) {
         return false;
      }
      if (!StringUtils.equals(getUserPrincipal(), config.getUserPrincipal())) {
         return false;
      }
      if (!isExcludeNestedGroupMembers() == config.isExcludeNestedGroupMembers()) {
         return false;
      }
      if (isGlobalCatalog() != config.isGlobalCatalog()) {
         return false;
      }
      if (isValidateConfig() != config.isValidateConfig()) {
         return false;
      }
      if (isPasswordResetFeatureEnabled() != config.isPasswordResetFeatureEnabled()) {
         return false;
      }
      if (isUseStartTls() != config.isUseStartTls()) {
         return false;
      }
      if (!StringUtils.equals(getCustomDirectorySearchAttribute(), config.getCustomDirectorySearchAttribute())) {
         return false;
      }
      if (!StringUtils.equals(getGroupObjectQuery(), config.getGroupObjectQuery())) {
         return false;
      }
      if (!StringUtils.equals(getUserObjectQuery(), config.getUserObjectQuery())) {
         return false;
      }
      if (!StringUtils.equals(getMembershipAttribute(), config.getMembershipAttribute())) {
         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Hashes only fields that equals also compares, so equal configs get equal hashes.
      // isGlobalCatalog, validateConfig and the password-reset flag are compared but not hashed,
      // which only allows more collisions. Null fields are skipped rather than appended.
      HashCodeBuilder builder = new HashCodeBuilder(7, 31);
      if (getType() != null) {
         builder.append(getType());
      }
      if (getHost() != null) {
         builder.append(getHost());
      }
      if (getPort() != null) {
         builder.append(getPort());
      }
      builder.append(getIsSsl());
      builder.append(getUseSRV());
      builder.append(getIgnoreUsersOutsideUserSyncScope());
      // getBaseDN never returns null, so this branch always runs.
      if (getBaseDN() != null) {
         builder.append(getBaseDN());
      }
      if (getBindDN() != null) {
         builder.append(getBindDN());
      }
      if (getUidAttribute() != null) {
         builder.append(getUidAttribute());
      }
      builder.append(getUseGSSAPI());
      if (getCert() != null) {
         builder.append(getCert());
      }
      if (getUserPrincipal() != null) {
         builder.append(getUserPrincipal());
      }
      builder.append(isExcludeNestedGroupMembers());
      builder.append(isUseStartTls());
      if (getGroupObjectQuery() != null) {
         builder.append(getGroupObjectQuery());
      }
      if (getUserObjectQuery() != null) {
         builder.append(getUserObjectQuery());
      }
      if (getCustomDirectorySearchAttribute() != null) {
         builder.append(getCustomDirectorySearchAttribute());
      }
      if (getMembershipAttribute() != null) {
         builder.append(getMembershipAttribute());
      }
      return builder.hashCode();
   }

}
