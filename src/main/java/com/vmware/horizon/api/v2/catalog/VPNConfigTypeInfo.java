/*
 * Holds one VPN profile for the catalog API. Static factories pick the connection type and fill
 * its type-specific fields, and fluent proxy methods replace the default no-proxy setting. Setters
 * add the SCEP profile, on-demand and Safari-domain settings. The on-demand getters expose their
 * values only once a SCEP profile UUID is set, and the Safari domain list only once the trigger
 * flag is true. Equality and hashing compare the stored fields directly, not the gated getter
 * results.
 */
package com.vmware.horizon.api.v2.catalog;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;

public class VPNConfigTypeInfo extends AuthInfo
{
   @NotBlank(message = "configurations.vpn.connection.name.required")
   private String connectionName;
   @NotNull(message = "configurations.vpn.connection.type.required")
   private VPNConnectionType vpnConnectionType;
   @NotBlank(message = "configurations.vpn.server.required")
   private String server;
   private String userName;
   private UUID scepProfileUuid;
   private String group;
   private String realm;
   private String role;
   /**
    * Validation cascades into the proxy object. The factory path starts it as a no-proxy
    * configuration, while the no-argument constructor leaves it null.
    */
   @Valid
   private ConfigProxy proxy;
   private Boolean canPerformOnDemandVpn;
   private Boolean includeSafariDomainTriggers;
   private List<VPNConfigOnDemandMapping> onDemandMappings;
   @NotNull(message = "configurations.vpn.type.required")
   private VPNType vpnType;
   private Boolean canPerformPerAppOnDemandVpn;
   private List<String> safariDomains;

   /**
    * Leaves every field null, including proxy, so the proxy getters need proxy populated before
    * use.
    */
   protected VPNConfigTypeInfo()
   {
   }

   /**
    * Shared by the factories: sets the common fields and a no-proxy default for the proxy getters
    * to delegate to. Realm, role, group and the optional settings stay null.
    */
   protected VPNConfigTypeInfo(VPNType vpnType, String connectionName, String server, String userName,
         VPNConnectionType connectionType)
   {
      this.connectionName = connectionName;
      this.server = server;
      this.userName = userName;
      this.vpnConnectionType = connectionType;
      this.proxy = ConfigProxy.noProxyConfiguration();
      this.canPerformOnDemandVpn = null;
      this.vpnType = vpnType;
   }

   /**
    * The only factory that sets realm and role, for a JUNIPER_SSL profile; both may be null.
    */
   public static VPNConfigTypeInfo aJuniperSslVpnConfig(VPNType vpnType, String connectionName, String server,
         String userName, @Nullable String realm, @Nullable String role)
   {
      VPNConfigTypeInfo configTypeInfo = new VPNConfigTypeInfo(vpnType, connectionName, server,
            userName, VPNConnectionType.JUNIPER_SSL);
      configTypeInfo.realm = realm;
      configTypeInfo.role = role;
      return configTypeInfo;
   }

   /**
    * Builds an F5_SSL profile with no type-specific fields, so group, realm and role stay null.
    */
   public static VPNConfigTypeInfo anF5SslVpnConfig(VPNType vpnType, String connectionName, String server,
         String userName)
   {
      return new VPNConfigTypeInfo(vpnType, connectionName, server, userName, VPNConnectionType.F5_SSL);
   }

   /**
    * The only factory that sets group, for a CISCO_ANYCONNECT profile.
    */
   public static VPNConfigTypeInfo aCiscoAnyConnectVpnConfig(VPNType vpnType, String connectionName, String server,
         String userName, String group)
   {
      VPNConfigTypeInfo configTypeInfo = new VPNConfigTypeInfo(vpnType, connectionName, server,
            userName, VPNConnectionType.CISCO_ANYCONNECT);
      configTypeInfo.group = group;
      return configTypeInfo;
   }

   /**
    * Replaces any earlier proxy choice and returns this, so calls chain after a factory and the
    * last proxy call wins.
    */
   public VPNConfigTypeInfo withAutomaticProxyConfiguration(String proxyAutoConfigUrl)
   {
      proxy = ConfigProxy.anAutomaticProxyConfiguration(proxyAutoConfigUrl);
      return this;
   }

   public VPNConfigTypeInfo withManualProxyConfiguration(String proxyServer, Integer proxyPort)
   {
      // The named null local makes the delegated call read as a manual proxy without credentials.
      String NO_USER_NAME = null;
      return withManualProxyConfiguration(proxyServer, proxyPort, NO_USER_NAME);
   }

   public VPNConfigTypeInfo withManualProxyConfiguration(String proxyServer, Integer proxyPort, String proxyUserName)
   {
      proxy = ConfigProxy.aManualProxyConfiguration(proxyServer, proxyPort, proxyUserName);
      return this;
   }

   public String getConnectionName()
   {
      return connectionName;
   }

   public VPNConnectionType getVpnConnectionType()
   {
      return vpnConnectionType;
   }

   public String getServer()
   {
      return server;
   }

   public String getUserName()
   {
      return userName;
   }

   public String getGroup()
   {
      return group;
   }

   public String getRealm()
   {
      return realm;
   }

   public String getRole()
   {
      return role;
   }

   /**
    * Each proxy getter delegates to the current proxy object and throws NullPointerException if
    * proxy is null.
    */
   public ConfigProxyType getProxyType()
   {
      return proxy.getProxyType();
   }

   public String getProxyServer()
   {
      return proxy.getProxyServer();
   }

   public String getProxyAutoConfigUrl()
   {
      return proxy.getProxyAutoConfigUrl();
   }

   public Integer getProxyPort()
   {
      return proxy.getProxyPort();
   }

   public String getProxyUserName()
   {
      return proxy.getProxyUserName();
   }

   public String getManualProxyUrl()
   {
      return proxy.getManualProxyUrl();
   }

   public UUID getScepProfileUuid()
   {
      return scepProfileUuid;
   }

   public void setScepProfileUuid(UUID scepProfileUuid)
   {
      this.scepProfileUuid = scepProfileUuid;
   }

   public void setCanPerformOnDemandVpn(Boolean enabled)
   {
      this.canPerformOnDemandVpn = enabled;
   }

   public Boolean getCanPerformOnDemandVpn()
   {
      // Returns null whenever no SCEP profile is set, even if a value was stored. For example,
      // after setCanPerformOnDemandVpn(true) it yields null until setScepProfileUuid gets a UUID,
      // then true.
      return allowsOnDemandVpn() ? canPerformOnDemandVpn : null;
   }

   public void setOnDemandMappings(List<VPNConfigOnDemandMapping> mappings)
   {
      this.onDemandMappings = mappings;
   }

   public List<VPNConfigOnDemandMapping> getOnDemandMappings()
   {
      // Same gate as the on-demand flag: stored mappings read as null while scepProfileUuid is
      // null.
      return allowsOnDemandVpn() ? onDemandMappings : null;
   }

   /**
    * Single gate for the three on-demand getters. Setting the SCEP UUID back to null hides the
    * stored on-demand values again without erasing them.
    */
   private boolean allowsOnDemandVpn()
   {
      return scepProfileUuid != null;
   }

   public Boolean getCanPerformPerAppOnDemandVpn()
   {
      return allowsOnDemandVpn() ? canPerformPerAppOnDemandVpn : null;
   }

   /**
    * The parameter name matches the other flag, but this sets only the per-app field.
    */
   public void setCanPerformPerAppOnDemandVpn(Boolean canPerformOnDemandVpn)
   {
      this.canPerformPerAppOnDemandVpn = canPerformOnDemandVpn;
   }

   public VPNType getVpnType()
   {
      return vpnType;
   }

   public void setVpnType(VPNType vpnType)
   {
      this.vpnType = vpnType;
   }

   /**
    * Takes a primitive, so after any call the field is never null again; before the first call it
    * is null.
    */
   public void setIncludeSafariDomainTriggers(boolean enabled)
   {
      this.includeSafariDomainTriggers = enabled;
   }

   public boolean getIncludeSafariDomainTriggers()
   {
      // Null and false both read as false, and Boolean.TRUE.equals avoids unboxing a null.
      return Boolean.TRUE.equals(includeSafariDomainTriggers);
   }

   public void setSafariDomains(List<String> safariDomains)
   {
      this.safariDomains = safariDomains;
   }

   public List<String> getSafariDomains()
   {
      // Domains read as null unless the trigger flag is exactly TRUE, so setting domains alone
      // exposes nothing.
      return Boolean.TRUE.equals(includeSafariDomainTriggers) ? safariDomains : null;
   }

   public boolean isPerAppVPN()
   {
      // Only IOS_PER_APP counts; a null vpnType gives false.
      return vpnType == VPNType.IOS_PER_APP;
   }

   @Override
   public int hashCode()
   {
      // Hashes raw fields, so values hidden by the gated getters still change the hash. Keep this
      // field list in step with equals.
      return new HashCodeBuilder()
            .append(connectionName)
            .append(vpnConnectionType)
            .append(server)
            .append(userName)
            .append(scepProfileUuid)
            .append(group)
            .append(realm)
            .append(role)
            .append(proxy)
            .append(canPerformOnDemandVpn)
            .append(includeSafariDomainTriggers)
            .append(vpnType)
            .append(safariDomains)
            .append(canPerformPerAppOnDemandVpn)
            .hashCode();
   }

   @Override
   public boolean equals(Object obj)
   {
      // instanceof already rejects null and admits subclasses. The identity check then
      // short-circuits before the field-by-field comparison.
      if (obj == null || !(obj instanceof VPNConfigTypeInfo))
      {
         return false;
      }
      if (this == obj)
      {
         return true;
      }
      VPNConfigTypeInfo otherObject = (VPNConfigTypeInfo) obj;
      return new EqualsBuilder()
            .append(connectionName, otherObject.connectionName)
            .append(vpnConnectionType, otherObject.vpnConnectionType)
            .append(server, otherObject.server)
            .append(userName, otherObject.userName)
            .append(scepProfileUuid, otherObject.scepProfileUuid)
            .append(group, otherObject.group)
            .append(realm, otherObject.realm)
            .append(role, otherObject.role)
            .append(proxy, otherObject.proxy)
            .append(canPerformOnDemandVpn, otherObject.canPerformOnDemandVpn)
            .append(includeSafariDomainTriggers, otherObject.includeSafariDomainTriggers)
            .append(vpnType, otherObject.vpnType)
            .append(safariDomains, otherObject.safariDomains)
            .append(canPerformPerAppOnDemandVpn, otherObject.canPerformPerAppOnDemandVpn)
            .isEquals();
   }
}
