/*
 * Holds the Active Directory domain that the connector joins: the domain FQDN, the account name
 * and password used for the join, an optional OU and a joined flag. The password can be read from
 * JSON but is not written back out. cloneWithoutSensitiveData and repopulateSensitiveData mask and
 * restore it with the same placeholder string that Directory uses.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.norrolio.tacsag.common.Const;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * An Active Directory domain configuration which connector uses to join and to get userdata.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class DomainJoin extends ConfigBean {

   private static final long serialVersionUID = -6815332774777295704L;

   @NotNull
   private boolean isJoinedDomain;

   @NotNull
   private String adFqdn;

   @NotNull
   private String adUsername;

   @NotNull
   @JsonIgnore
   private String adPassword;

   @Nullable
   private String domainJoinOU;

   public String getAdFqdn() {
      return adFqdn;
   }

   public String getAdUsername() {
      return adUsername;
   }

   public String getAdPassword() {
      return adPassword;
   }

   public void setAdFqdn(String adFqdn) {
      this.adFqdn = adFqdn;
   }

   public void setAdUsername(String adUsername) {
      this.adUsername = adUsername;
   }

   @JsonProperty("adPassword")
   public void setAdPassword(String adPassword) {
      this.adPassword = adPassword;
   }

   public void setJoinedDomain(boolean joinedDomain) {
      isJoinedDomain = joinedDomain;
   }

   public boolean isJoinedDomain() {
      // On a Windows deployment the stored flag is ignored, and the domain counts as joined when
      // the USERDNSDOMAIN environment variable is not blank. Elsewhere the value from
      // setJoinedDomain is returned.
      if (Const.isWindowsDeployment) {
         return StringUtils.isNotBlank(System.getenv("USERDNSDOMAIN"));
      }

      return isJoinedDomain;
   }

   @Override
   public ConfigBean cloneWithoutSensitiveData() {
      DomainJoin customizedClone = (DomainJoin) this.clone();

      // A null or empty password is left alone, so only a real password is replaced by the
      // placeholder.
      if (! StringUtils.isEmpty(customizedClone.getAdPassword())) {
         // Replace sensitive data with placeholder string
         customizedClone.setAdPassword("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_");
      }

      return customizedClone;
   }

   @Override
   public void repopulateSensitiveData(ConfigBean befCfg) {
      // Repopulate password with the before configuration entry if it equals with the sent placeholder string
      if ("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_".equals(getAdPassword())) {
         // befCfg must be a DomainJoin, or the cast throws ClassCastException.
         setAdPassword(((DomainJoin) befCfg).getAdPassword());
      }
   }

   public void setDomainJoinOU(@Nullable String domainJoinOU) {
      this.domainJoinOU = domainJoinOU;
   }

   @Nullable
   public String getDomainJoinOU() {
      return domainJoinOU;
   }
}
