/*
 * Holds the provider-neutral part of a VM image description and merges updates into it through
 * patchFrom. The self-referential type parameter lets each provider subclass accept only its own
 * kind in patchFrom and patch. A subclass overrides patch to merge its extra fields, while
 * patchFrom handles the shared ones. Lombok generates the getters and setters the merge relies on,
 * plus equals, hashCode and toString. Validation requires os to be non-blank.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import com.vmware.horizon.sg.model.GPUType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;
import lombok.ToString;

@Data
@Schema(description = "Image configuration")
public abstract class ImageConfig<T extends ImageConfig<T>> {
    @Schema(
        description = "The image ID, in provider specific format.",
        example = "/subscriptions/00000000-0000-0000-0000-000000000000/resourceGroups/example-test/providers/Microsoft.Compute/images/win10-tmpl-opt-image-20200315155513"
    )
    String id;

    @Schema(description = "Image name", example = "server2016a")
    String name;

    @Schema(description = "Description of the image")
    String description;

    @Schema(description = "Os type", example = "Windows Server 2016 Datacenter", requiredMode = Schema.RequiredMode.REQUIRED)
    @NotBlank
    String os;

    @Schema(description = "Creadential Id")
    String credentialId;

    /**
     * Both guest credentials are left out of the generated toString, so printing an image config
     * does not show them.
     */
    @Schema(description = "Guest user name")
    @ToString.Exclude
    String guestUsername;

    @Schema(description = "Guest password")
    @ToString.Exclude
    String guestPassword;

    @Schema(description = "The GPU type on the image if any")
    private GPUType gpuType;

    /**
     * Patches from another image config.
     * Returns true if any changes have been made.
     *
     * @param otherImage another image config
     * @return true if any changes have been made.
     */
    @SuppressWarnings("squid:S3776")
    public boolean patchFrom(T otherImage) {
        // A null source changes nothing and returns false without calling patch.
        if (otherImage == null) {
            return false;
        }

        // Each field below is copied only when the source value is non-null and differs, so a null
        // in the source never clears a value here. For example, if both configs have id "a" and
        // the source name is null, both fields and the flag stay as they are.
        boolean isPatched = false;
        String otherId = otherImage.getId();
        if (otherId != null && !otherId.equals(getId())) {
            setId(otherId);
            isPatched = true;
        }

        String otherName = otherImage.getName();
        if (otherName != null && !otherName.equals(getName())) {
            setName(otherName);
            isPatched = true;
        }

        String otherDescription = otherImage.getDescription();
        if (otherDescription != null && !otherDescription.equals(getDescription())) {
            setDescription(otherDescription);
            isPatched = true;
        }

        String otherOs = otherImage.getOs();
        if (otherOs != null && !otherOs.equals(getOs())) {
            setOs(otherOs);
            isPatched = true;
        }

        String otherCredentialId = otherImage.getCredentialId();
        if (otherCredentialId != null && !otherCredentialId.equals(getCredentialId())) {
            setCredentialId(otherCredentialId);
            isPatched = true;
        }

        String otherGuestUsername = otherImage.getGuestUsername();
        if (otherGuestUsername != null && !otherGuestUsername.equals(getGuestUsername())) {
            setGuestUsername(otherGuestUsername);
            isPatched = true;
        }

        String otherGuestPassword = otherImage.getGuestPassword();
        if (otherGuestPassword != null && !otherGuestPassword.equals(getGuestPassword())) {
            setGuestPassword(otherGuestPassword);
            isPatched = true;
        }

        GPUType otherGpuType = otherImage.getGpuType();
        // The values are enums, so they are compared by identity instead of equals.
        if (otherGpuType != null && otherGpuType != getGpuType()) {
            setGpuType(otherGpuType);
            isPatched = true;
        }

        // patch is evaluated first, so the subclass merge always runs even if a base field already
        // changed. The result is true if either part changed anything.
        return patch(otherImage) || isPatched;
    }

    /**
     * Patches from another instance.
     *
     * @param otherImage another image config
     * @return true if any changes have been made.
     */
    protected boolean patch(T otherImage) {
        // Default hook for subclasses with no extra fields: it merges nothing and reports no
        // change.
        return false;
    }
}
