/*
 * Adds an optional shielded VM security profile to the shared image configuration for GCP; patch
 * merges another image's profile into this one and reports whether anything changed.
 */
package com.vmware.horizon.sg.clouddriver.impl.gcp.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;
import com.vmware.horizon.sg.clouddriver.base.model.SecurityProfile;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.lang.NonNull;

@Setter
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Image configuration for GCP")
public class ImageConfigGCP extends ImageConfig<ImageConfigGCP> implements Cloneable
{
    @Valid
    @Schema(description = "GCP Shielded VM security settings. When set, Secure Boot and vTPM " +
            "features are applied during VM creation. When absent, no shielded VM " +
            "configuration is applied. The securityType field is not used for GCP.")
    SecurityProfile securityProfile;

    /**
     * Copies the other profile whenever it differs, so a null profile in the other image clears
     * one that is set. For example, with a current profile and a null new one, equals(null) is
     * false, the field becomes null and true is returned; when both are null the field is left
     * alone and false is returned.
     */
    @Override
    protected boolean patch(@NonNull ImageConfigGCP otherImage) {
        boolean isPatched = false;

        SecurityProfile newSecurityProfile = otherImage.getSecurityProfile();
        if (((securityProfile == null) && (newSecurityProfile != null)) ||
            ((securityProfile != null) && (!securityProfile.equals(newSecurityProfile))))
        {
            securityProfile = newSecurityProfile;
            isPatched = true;
        }
        return isPatched;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
