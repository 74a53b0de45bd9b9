/*
 * Extends the shared image configuration with an Azure image reference and a security profile, and
 * both are validated as nested objects. Patching from another image copies only the security
 * profile and reports whether it changed.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;
import com.vmware.horizon.sg.clouddriver.base.model.SecurityProfile;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springframework.lang.NonNull;

@Schema(description = "Image configuration for Azure Base")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ImageConfigAzureBase extends ImageConfig<ImageConfigAzureBase> {

   @Schema(description = "Azure image reference. Either id or imageReference must be provided, but not both")
   @Valid
   ImageReference imageReference;

   @Schema(description = "Azure image security profile settings. It is optional as available only for Trusted Launch enabled images.")
   @Valid
   SecurityProfile securityProfile;

   @Override
   protected boolean patch(@NonNull final ImageConfigAzureBase otherImage) {
      return patchInternal(otherImage);
   }

   private boolean patchInternal(@NonNull final ImageConfigAzureBase otherImage) {
      boolean isPatched = false;
      final SecurityProfile newSecurityProfile = otherImage.getSecurityProfile();
      // Replaces the profile whenever it differs from the incoming one, and this includes clearing
      // a set profile to null. For example, current P and incoming null gives null and returns
      // true, while both null returns false.
      if ((getSecurityProfile() == null && newSecurityProfile != null)
            || (getSecurityProfile() != null && !getSecurityProfile().equals(newSecurityProfile))) {
         setSecurityProfile(newSecurityProfile);
         isPatched = true;
      }
      return isPatched;
   }
}
