/*
 * Groups the EAP settings for a Wi-Fi profile. A constructor fixes trusted certificates and
 * accepted methods, and fluent with-methods set the user name, outer identity, TTLS inner method
 * and the three EAP-FAST PAC flags, each returning this. Unset strings and the inner method stay
 * null, and the flags default to false.
 */
package com.vmware.horizon.api.v2.catalog;

public class WifiEAPConfiguration
{
   private WifiEAPAcceptType[] eapAcceptTypes;
   private boolean eapFastUsePac;
   private boolean eapFastProvisionPac;
   private boolean eapFastProvisionPacAnonymously;
   private WifiInnerAuthenticationType ttlsInnerAuthenticationType;
   private String eapUserName;
   private String eapOuterIdentity;
   private String trustedCertificates;

   public WifiEAPConfiguration()
   {
      // An empty array, not null, so callers can iterate the accept types without a null check.
      eapAcceptTypes = new WifiEAPAcceptType[0];
   }

   /**
    * Stores the varargs array as given: listing no types yields an empty array, but passing an
    * explicit null array leaves the field null. trustedCertificates may be null.
    */
   public WifiEAPConfiguration(String trustedCertificates, WifiEAPAcceptType... acceptTypes)
   {
      this.trustedCertificates = trustedCertificates;
      this.eapAcceptTypes = acceptTypes;
   }

   public WifiEAPConfiguration withEapUserName(String eapUserName)
   {
      this.eapUserName = eapUserName;
      return this;
   }

   /**
    * Sets all three PAC flags together, so each call overwrites every earlier value.
    */
   public WifiEAPConfiguration withEAPFastConfiguration(boolean usePac, boolean provisionPac, boolean
         provisionPacAnonymously)
   {
      eapFastUsePac = usePac;
      eapFastProvisionPac = provisionPac;
      eapFastProvisionPacAnonymously = provisionPacAnonymously;
      return this;
   }

   public WifiEAPConfiguration withTTLSInnerAuthenticationType(WifiInnerAuthenticationType innerAuthenticationType)
   {
      this.ttlsInnerAuthenticationType = innerAuthenticationType;
      return this;
   }

   public WifiEAPConfiguration withEAPOuterIdentity(String outerIdentity)
   {
      eapOuterIdentity = outerIdentity;
      return this;
   }

   public WifiEAPAcceptType[] getEapAcceptTypes()
   {
      return eapAcceptTypes;
   }

   public boolean isEapFastUsePac()
   {
      return eapFastUsePac;
   }

   public boolean isEapFastProvisionPac()
   {
      return eapFastProvisionPac;
   }

   public boolean isEapFastProvisionPacAnonymously()
   {
      return eapFastProvisionPacAnonymously;
   }

   public WifiInnerAuthenticationType getTtlsInnerAuthenticationType()
   {
      return ttlsInnerAuthenticationType;
   }

   public String getEapUserName()
   {
      return eapUserName;
   }

   public String getEapOuterIdentity()
   {
      return eapOuterIdentity;
   }

   public String getTrustedCertificates()
   {
      return trustedCertificates;
   }
}
