/*
 * Holds one Wi-Fi profile. The constructor fixes SSID, join flags and security type and installs a
 * no-proxy setting and an empty EAP configuration; fluent with-methods then replace the password,
 * security type, EAP block or proxy. EAP and proxy getters delegate to those two held objects
 * rather than storing their fields. Bean-validation annotations require a non-blank SSID and a
 * security type and cascade into the proxy.
 */
package com.vmware.horizon.api.v2.catalog;

import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class WifiConfigTypeInfo extends AuthInfo
{
   @NotBlank(message = "configurations.wifi.ssid.required")
   private String ssid;
   private boolean autoJoin;
   private boolean hiddenNetwork;
   @NotNull(message = "configurations.wifi.security.type.required")
   private WifiSecurityType securityType;
   private String password;
   private WifiEAPConfiguration eapConfiguration;
   /**
    * Null after the protected constructor, a no-proxy configuration after the public one.
    */
   @Valid
   private ConfigProxy proxy;
   private UUID scepProfileUuid;

   /**
    * Leaves proxy and eapConfiguration null, so the delegating getters need both set first.
    */
   protected WifiConfigTypeInfo()
   {
   }

   public WifiConfigTypeInfo(String ssid, boolean autoJoin, boolean hiddenNetwork, WifiSecurityType securityType)
   {
      this.ssid = ssid;
      this.autoJoin = autoJoin;
      this.hiddenNetwork = hiddenNetwork;
      this.securityType = securityType;
      this.proxy = ConfigProxy.noProxyConfiguration();

      // An empty configuration rather than null lets the EAP getters run for non-EAP networks,
      // returning an empty accept-type array, false flags and null strings.
      this.eapConfiguration = new WifiEAPConfiguration();
   }

   /**
    * Replaces the whole EAP block; passing null makes every EAP getter throw NullPointerException.
    */
   public WifiConfigTypeInfo withEAPConfiguration(WifiEAPConfiguration configuration)
   {
      eapConfiguration = configuration;
      return this;
   }

   /**
    * Each proxy method swaps in a new proxy object and returns this, so the last call wins.
    */
   public WifiConfigTypeInfo withAutomaticProxyConfiguration(String proxyAutoConfigUrl)
   {
      proxy = ConfigProxy.anAutomaticProxyConfiguration(proxyAutoConfigUrl);
      return this;
   }

   /**
    * Unlike the VPN class, there is no overload without a user name; pass null for none.
    */
   public WifiConfigTypeInfo withManualProxyConfiguration(String proxyServer, Integer proxyPort, String proxyUserName)
   {
      proxy = ConfigProxy.aManualProxyConfiguration(proxyServer, proxyPort, proxyUserName);
      return this;
   }

   public WifiConfigTypeInfo withPassword(String password)
   {
      this.password = password;
      return this;
   }


   public String getSsid()
   {
      return ssid;
   }

   public boolean isAutoJoin()
   {
      return autoJoin;
   }

   public boolean isHiddenNetwork()
   {
      return hiddenNetwork;
   }

   /**
    * Changes the security type after construction and keeps the EAP block whatever type is chosen.
    */
   public WifiConfigTypeInfo withSecurityType(WifiSecurityType type)
   {
      this.securityType = type;
      return this;
   }

   public WifiSecurityType getSecurityType()
   {
      return securityType;
   }

   public WifiEAPAcceptType[] getEapAcceptTypes()
   {
      return eapConfiguration.getEapAcceptTypes();
   }

   public boolean getEapFastUsePac()
   {
      return eapConfiguration.isEapFastUsePac();
   }

   public boolean getEapFastProvisionPac()
   {
      return eapConfiguration.isEapFastProvisionPac();
   }

   public boolean getEapFastProvisionPacAnonymously()
   {
      return eapConfiguration.isEapFastProvisionPacAnonymously();
   }

   public WifiInnerAuthenticationType getTtlsInnerAuthenticationType()
   {
      return eapConfiguration.getTtlsInnerAuthenticationType();
   }

   public String getEapUserName()
   {
      return eapConfiguration.getEapUserName();
   }

   public String getEapOuterIdentity()
   {
      return eapConfiguration.getEapOuterIdentity();
   }

   public ConfigProxyType getProxyType()
   {
      return proxy.getProxyType();
   }

   public String getProxyAutoConfigUrl()
   {
      return proxy.getProxyAutoConfigUrl();
   }

   public String getProxyServer()
   {
      return proxy.getProxyServer();
   }

   public Integer getProxyPort()
   {
      return proxy.getProxyPort();
   }

   public String getProxyUserName()
   {
      return proxy.getProxyUserName();
   }

   public String getPassword()
   {
      return password;
   }

   public UUID getScepProfileUuid()
   {
      return scepProfileUuid;
   }

   public void setScepProfileUuid(UUID scepProfileUuid)
   {
      this.scepProfileUuid = scepProfileUuid;
   }

   public String getTrustedCertificates()
   {
      return eapConfiguration.getTrustedCertificates();
   }
}
