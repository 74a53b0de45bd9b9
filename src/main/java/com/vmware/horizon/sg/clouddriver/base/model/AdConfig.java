/*
 * Lombok data bean for an Active Directory domain: domain, credential ids, login username and
 * password, DNS servers, default OU and a cloud directory id. Jackson ignores unknown properties,
 * and toString leaves out username and password. patchFrom merges only the OU and login
 * credentials from another instance and reports whether anything changed.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@Schema(description = "Active Directory configuration")
public class AdConfig {
   @Schema(description = "The ID of AD")
   private String id;

   @Schema(description = "The FQDN of domain", requiredMode = Schema.RequiredMode.REQUIRED)
   @NotBlank(message = "domain cannot be empty")
   String domain;

   @Schema(description = "Primary Credential Id")
   String primaryCredentialId;

   @Schema(description = "Primary Credential Id")
   String secondaryCredentialId;

   @Schema(description = "Username")
   @ToString.Exclude
   String username;

   @Schema(description = "Password")
   @ToString.Exclude
   String password;

   @Schema(description = "Primary DNS")
   String primaryDNS;

   @Schema(description = "Secondary DNS")
   String secondaryDNS;

   @Schema(example = "CN=Computers", description = "Default Organizational Unit")
   String defaultOU;

   @Schema(description = "Cloud(AWS) directory id")
   String directoryId;

   @Schema(hidden = true)
   public String getUserPrincipalName() {
      // Plain string concatenation, so a null username or domain shows up as the text "null" in
      // the result.
      return username + "@" + domain;
   }

   /**
    * Only defaultOU, username and password are ever copied, and each is copied only when it
    * differs. Domain, DNS, credential ids, id and directoryId stay as they are, and a null
    * argument changes nothing.
    */
   public boolean patchFrom(AdConfig otherAdConfig) {
      if (otherAdConfig == null) {
         return false;
      }
      boolean isPatched = false;
      String otherDefaultOu = otherAdConfig.getDefaultOU();
      // Only null is skipped here, so an empty or blank OU from the other config still replaces
      // the current one.
      if (otherDefaultOu != null && !otherDefaultOu.equals(getDefaultOU())) {
         setDefaultOU(otherDefaultOu);
         isPatched = true;
      }

      String otherAdUsername = otherAdConfig.getUsername();
      // Username and password need non-blank values, so a blank or null value leaves the current
      // credential in place.
      if (StringUtils.isNotBlank(otherAdUsername) && !otherAdUsername.equals(getUsername())) {
         setUsername(otherAdUsername);
         isPatched = true;
      }

      String otherAdPassword = otherAdConfig.getPassword();
      if (StringUtils.isNotBlank(otherAdPassword) && !otherAdPassword.equals(getPassword())) {
         setPassword(otherAdPassword);
         isPatched = true;
      }
      return isPatched;
   }
}
