package com.vmware.horizon.dirsync.model;

import com.google.common.base.Function;
import com.vmware.horizon.common.utils.launchclients.ClientProtocolMappingUtils;
import com.vmware.horizon.common.utils.launchclients.LaunchClientType;
import com.vmware.horizon.rest.entity.Application;
import com.vmware.horizon.rest.entity.ViewPodGuidBrokerPair;
import com.vmware.horizon.rest.entity.ViewPool;
import com.vmware.horizon.rest.entity.ViewResource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The Pool is representation of HZN pool in AD
 */
public class Pool extends CanonicalObject {
   /**
    * Value returned by getType, so every Pool reports this type.
    */
   private static final String POOL_TYPE = "POOL";

   /**
    * Shared by every pool and null until something assigns it.
    */
   public static byte[] ICON = null;

   //Pool attributes
   public static final String DISTINGUISHED_NAME_ATTRIBUTE = "distinguishedName";
   public static final String NAME_ATTRIBUTE = "cn";
   public static final String MEMBER_ATTRIBUTE = "member";
   public static final String DESCRIPTION_ATTRIBUTE = "description";
   public static final String DISPLAY_NAME_ATTRIBUTE = "pae-DisplayName";
   public static final String DISABLED_ATTRIBUTE = "pae-Disabled";
   public static final String SERVERS_ATTRIBUTE = "pae-Servers";

   public static final String RESET_ALLOWED_ATTRIBUTE = "pae-UserResetAllowed";
   public static final String POOL_TYPE_ATTRIBUTE = "pae-ServerPoolType";

   //This attribute is used to read the value of "allow users to choose protocol "
   public static final String PROTOCOL_OVERRIDE_ATTRIBUTE = "pae-ServerProtocolAllowOverride";

   //This attribute is used to read the value of "default display protocol"
   public static final String PROTOCOL_DEFAULT_ATTRIBUTE = "pae-ServerProtocolDefault";
   public static final String PROTOCOL_LEVELS_ATTRIBUTE = "pae-ServerProtocolLevel";

   //This attribute is used for AD schema to read the value of "HTML Access"
   public static final String HTML_ACCESS_ENABLED_ATTRIBUTE = "pae-HTMLAccessEnabled";

   public static final String SECURITY_SERVER__ATTRIBUTE = "pae-VDMSecurityServer";
   public static final String BROKER_NAME_ATTRIBUTE = "pae-FQHN";
   public static final String VCENTER_DN_ATTRIBUTE = "pae-VCDN";
   public static final String VCENTER_URL_ATTRIBUTE = "pae-VCURL";
   public static final String SAML_AUTHENTICATOR = "pae-SAMLConfigDNOf";
   public static final String BASE_URL = "pae-BaseURL";
   public static final String VIEWPOD_GUID = "pae-GUID";

   /**
    * Version of HZN the pool is based on
    */
   private String hznVersion;

   /**
    * UUID assigned to HZN pool
    */
   private String hznAppId;

   /**
    * Users assigned/entitled to this pool
    */
   private Set<User> users;

   /**
    * Groups assigned/entitled to this pool
    */
   private Set<Group> groups;

   /**
    * Type of pool
    */
   private String poolType;

   /**
    * Source of the pool
    */
   private String source;

   /**
    * Is user allowed to reset this pool
    */
   private boolean resetAllowed;

   private List<ViewPodGuidBrokerPair> podGuidBrokerPairs;

   /**
    * Is smart card enabled for this pool.
    */
   private boolean smartCardEnabled;
   /**
    * Starts as NONE, so a pool not initialized from a ViewPool keeps NONE.
    */
   private String defaultLaunchClient = LaunchClientType.NONE.name();

   /**
    * List of the client types supported by this pool:
    * - Browser, Native, or both
    * These client types are based on each pool's protocols in use in broker.
    */
   private List<String> clientTypes;

   /**
    * Null by default until it is defined by resource sync profile.
    */
   private Integer resourceSyncProfileId;

   public Pool() {
      super();
   }

   public Pool(CanonicalObject o) {
      super(o);
      // A blank display name falls back to the cn value. setDisplayName ignores an empty value, so
      // a pool with no cn keeps its blank display name.
      if (StringUtils.isBlank(getDisplayName()))
         setDisplayName(getShortPoolName());
   }

   public Pool(Application resource) {
      // Only a ViewPool is initialized. Any other Application gives a pool with only the field
      // defaults, such as defaultLaunchClient NONE.
      if (resource instanceof ViewPool) {
         ViewPool pool = (ViewPool) resource;
         initialize(pool);
      }
   }

   /**
    * The resource name is preferred as the display name. Otherwise the display name is the value
    * of a CN in the pool DN, or the whole DN if it cannot be parsed.
    */
   protected void initialize(@Nonnull final ViewResource resource) {
      //Use resource name instead of pool name
      if (StringUtils.isNotBlank(resource.getName()))
         setDisplayName(resource.getName());
      else {
         String poolDisplayName = resource.getPoolName();

         //Extract the CN from the pool
         try {
            LdapName ln = new LdapName(poolDisplayName);
            // LdapName puts the rightmost RDN at index 0, so the scan runs right to left. For
            // "CN=A,CN=B,DC=x" it finds CN=B first and the display name becomes "B".
            for(int i = 0; i < ln.size(); i++) {
               Rdn rdn = ln.getRdn(i);
               if(rdn.getType().equalsIgnoreCase("CN")) {
                  //Just use the first CN found.
                  poolDisplayName = String.valueOf(rdn.getValue());
                  break;
               }
            }
         } catch (InvalidNameException ine) {
            //Fall back to the full pool name.
         }

         // setDisplayName skips an empty value, so an empty pool name leaves the display name
         // unset.
         setDisplayName(poolDisplayName);
      }

      if (StringUtils.isNotBlank(resource.getDescription()))
         setDescription(resource.getDescription());

      setExternalId(resource.getExternalId());
      setPoolName(resource.getPoolName());
      setVersion(resource.getVersion());
      setAppId(resource.getId());
      setMembers(new HashSet<String>()); //Application resources do not have members yet
      setPoolType(resource.getPoolType());
      setSource(resource.getPoolSource());
      setDefaultLaunchClient(resource.getDefaultLaunchClient());
      // Client types are replaced only when the resource supplies them. Otherwise the current
      // value, null for a new pool, is kept.
      if (resource.getClientTypes() != null) {
         setClientTypes(resource.getClientTypes());
      }
      setResetAllowed(resource.isResetAllowed());
      setPodGuidBrokerPairs(resource.getPodGuidBrokerPairs());
   }

   @Override
   public String getType() {
      return POOL_TYPE;
   }

   @Override
   public String toString() {
      return (getPoolName() + " (" + getExternalId() + ")");
   }

   /**
    * Uses DISPLAY_NAME_ATTRIBUTE as given user friendly name for the Pool.
    *
    * @return value of DISPLAY_NAME_ATTRIBUTE
    */
   public String getDisplayName() {
      return getOneAttributeValue(DISPLAY_NAME_ATTRIBUTE);
   }

   /**
    * Sets DISPLAY_NAME_ATTRIBUTE value to be used as given user friendly name.
    *
    * @param name DISPLAY_NAME_ATTRIBUTE value to be used as given user friendly name.
    */
   public void setDisplayName(String name) {
      // Null or empty names are ignored, so an existing display name cannot be cleared here. A
      // whitespace-only name is stored.
      if (!StringUtils.isEmpty(name)) {
         setOneAttributeValue(DISPLAY_NAME_ATTRIBUTE, name);
      }
   }

   @Override
   public boolean equals(final Object thatObj) {
      // The instanceof test already rejects null, so the null check only makes the intent
      // explicit.
      if (thatObj == null || !(thatObj instanceof Pool))
         return false;
      if (this == thatObj)
         return true;
      final Pool thatPool = (Pool) thatObj;
      // Only the fields listed here count. Users, groups, version, appId, smart card flag and
      // resource sync profile are ignored. Client types and pod/broker pairs must match in the
      // same order, and two null pair lists compare equal.
      final boolean result = objectsEqual(getExternalId(), thatPool.getExternalId())
         && objectsEqual(getPoolName(), thatPool.getPoolName())
         && objectsEqual(getDescription(), thatPool.getDescription())
         && objectsEqual(getDisplayName(), thatPool.getDisplayName())
         && objectsEqual(getPoolType(), thatPool.getPoolType())
         && objectsEqual(getSource(), thatPool.getSource())
         && objectsEqual(getClientTypes(), thatPool.getClientTypes())
         && objectsEqual(getDefaultLaunchClient(), thatPool.getDefaultLaunchClient())
         && isResetAllowed() == thatPool.isResetAllowed()
         && ListUtils.isEqualList(getPodGuidBrokerPairs(), thatPool.getPodGuidBrokerPairs());
      return result;
   }

   @Override
   public int hashCode() {
      // Hashes the same fields that equals compares.
      return new HashCodeBuilder()
         .append(getExternalId())
         .append(getPoolName())
         .append(getDescription())
         .append(getDisplayName())
         .append(getPoolType())
         .append(getSource())
         .append(getClientTypes())
         .append(getDefaultLaunchClient())
         .append(isResetAllowed())
         .append(getPodGuidBrokerPairs())
         .toHashCode();
   }

   /**
    * Returns the launch client types for the given list of protocol(s), html access enabled flag and
    * smart card flag.
    *
    * @param availableProtocols selected protocols set for the pool.
    * @param htmlAccessEnabled  if set, determines whether the BROWSER client is added or removed.
    * @param smartCardEnabled   determines if the given pool requires authentication through smart card.
    * @return the client types; BROWSER is removed when smart card is enabled, and NATIVE is returned
    * when no other client type remains.
    */
   @Nonnull
   public static List<String> getClientTypes(final List<String> availableProtocols,
                                             final Boolean htmlAccessEnabled,
                                             boolean smartCardEnabled) {
      // The set returned for the protocols is changed in place below. The smart card flag outranks
      // htmlAccessEnabled, and a null htmlAccessEnabled leaves the protocol mapping unchanged.
      final Set<String> clientTypes = ClientProtocolMappingUtils.getLaunchClients(availableProtocols);
      if (smartCardEnabled) {
         //Smart card is not supported for Browser clients.
         //Remove the browser from the clients, even if RDP is in the supported protocols
         clientTypes.remove(LaunchClientType.BROWSER.name());
      } else if (htmlAccessEnabled != null) {
         //Only value used to determine if the browser allowed is htmlAccessEnabled
         if (htmlAccessEnabled) {
            // BROWSER is added even when no protocol mapped to it.
            clientTypes.add(LaunchClientType.BROWSER.name());
         } else {
            clientTypes.remove(LaunchClientType.BROWSER.name());
         }
      }

      //Fall back to the native client
      if (clientTypes.size() == 0) {
         clientTypes.add(LaunchClientType.NATIVE.name());
      }

      // List order follows the set's iteration order, not the order of the protocols.
      return new ArrayList<>(clientTypes);
   }

   /**
    * Returns the given default launch client unless it is NONE. If NONE, then return the default launch client
    * based on the default protocol provided.
    *
    * @param defaultDisplayProtocol : Protocol set for the pool
    * @param defaultLaunchClient    : Default launch client
    * @return default launch client based on either the defaultLaunchClient (if not NONE)
    * or the defaultDisplayProtocol.
    */
   @Nonnull
   public static String getDefaultLaunchClient(String defaultDisplayProtocol,
                                               @Nonnull String defaultLaunchClient) {
      // NONE is matched case-insensitively. Any other value is returned unchanged, even if it does
      // not fit the default protocol.
      if (LaunchClientType.NONE.name().equalsIgnoreCase(defaultLaunchClient)) {
         defaultLaunchClient = ClientProtocolMappingUtils.getLaunchClient(defaultDisplayProtocol);
      }
      return defaultLaunchClient;
   }

   public String getShortPoolName() {
      return getOneAttributeValue(NAME_ATTRIBUTE);
   }

   public String getPoolName() {
      return getOneAttributeValue(DISTINGUISHED_NAME_ATTRIBUTE);
   }

   public String getDescription() {
      return getOneAttributeValue(DESCRIPTION_ATTRIBUTE);
   }

   public Boolean isDisabled() {
      // Only the exact value "1" counts as disabled. A missing value or any other text gives
      // false, never null.
      return "1".equals(getOneAttributeValue(DISABLED_ATTRIBUTE));
   }

   public Set<String> getMembers() {
      return getAttribute(MEMBER_ATTRIBUTE);
   }

   public Set<String> getServers() {
      return getAttribute(SERVERS_ATTRIBUTE);
   }

   /**
    * Get the internal HZN version of the pool
    *
    * @return version of pool in HZN
    */
   public String getVersion() {
      return hznVersion;
   }

   /**
    * Get the internal UUID of the pool in HZN
    *
    * @return internal UUID of the pool in HZN
    */
   public String getAppId() {
      return hznAppId;
   }

   /**
    * Returns the pool type
    *
    * @return pool type
    */
   public String getPoolType() {
      return poolType;
   }

   /**
    * Returns the source
    *
    * @return source
    */
   public String getSource() {
      return source;
   }

   /**
    * Return true if reset for pool is allowed, false otherwise.
    *
    * @return A boolean indicating if reset for pool is allowed.
    */
   public boolean isResetAllowed() {
      return resetAllowed;
   }

   public boolean isSmartCardEnabled() {
      return smartCardEnabled;
   }

   public void setSmartCardEnabled(boolean smartCardEnabled) {
      this.smartCardEnabled = smartCardEnabled;
   }

   public String getDefaultLaunchClient() {
      return defaultLaunchClient;
   }

   public void setDefaultLaunchClient(String defaultLaunchClient) {
      this.defaultLaunchClient = defaultLaunchClient;
   }

   public void setPoolName(String dn) {
      setOneAttributeValue(DISTINGUISHED_NAME_ATTRIBUTE, dn);
   }

   public void setDescription(String description) {
      setOneAttributeValue(DESCRIPTION_ATTRIBUTE, description);
   }

   public void setMembers(Set<String> desktops) {
      setAttribute(MEMBER_ATTRIBUTE, desktops);
   }

   /**
    * Set the internal HZN version of the pool
    *
    * @param version
    */
   public void setVersion(String version) {
      hznVersion = version;
   }

   /**
    * Set the internal HZN pool ID
    *
    * @param appId
    */
   public void setAppId(String appId) {
      hznAppId = appId;
   }

   /**
    * Set the pool type
    *
    * @param type
    */
   public void setPoolType(String type) {
      poolType = type;
   }

   /**
    * Set the source
    *
    * @param source
    */
   public void setSource(String source) {
      this.source = source;
   }

   /**
    * Set to true if reset for pool is allowed, false otherwise.
    *
    * @param allowed
    */
   public void setResetAllowed(boolean allowed) {
      resetAllowed = allowed;
   }

   public Set<User> getUsers() {
      return users;
   }

   public void setUsers(Set<User> users) {
      this.users = users;
   }

   public Set<Group> getGroups() {
      return groups;
   }

   public void setGroups(Set<Group> groups) {
      this.groups = groups;
   }

   public List<ViewPodGuidBrokerPair> getPodGuidBrokerPairs() {
      return podGuidBrokerPairs;
   }

   public void setPodGuidBrokerPairs(@Nonnull final List<ViewPodGuidBrokerPair> podGuidBrokerPairs) {
      this.podGuidBrokerPairs = podGuidBrokerPairs;
   }

   /**
    * Never returns null. A non-ViewPool input gives an uninitialized pool.
    */
   public static Function<Application, Pool> FROM_VIEW_POOL = new Function<Application, Pool>() {
      @Override
      public Pool apply(@Nonnull Application from) {
         return new Pool(from);
      }
   };

   public static boolean objectsEqual(@Nullable Object a, @Nullable Object b) {
      // Null-safe equality where two nulls are equal.
      return a == null ? b == null : a.equals(b);
   }

   public List<String> getClientTypes() {
      return clientTypes;
   }

   public void setClientTypes(List<String> clientTypes) {
      this.clientTypes = clientTypes;
   }

   public Integer getResourceSyncProfileId() {
      return resourceSyncProfileId;
   }

   public void setResourceSyncProfileId(final Integer resourceSyncProfileId) {
      this.resourceSyncProfileId = resourceSyncProfileId;
   }
}
