/*
 * Bean-validated settings shared by XenApp resource types: farm configurations, application
 * identity, folder, visibility flags and an optional ICA artifact. XenAppResourceInfo extends it
 * by adding a browser name. Each non-null field is checked by its constraint annotation, and the
 * farm list is validated element by element.
 */
package com.vmware.horizon.api.v2.catalog.xenapp;

import com.vmware.horizon.api.v2.catalog.AuthInfo;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class AbstractXenAppResourceInfo extends AuthInfo
{
    @NotNull (message = "xenapp.xenFarmConfigurations.required")
    @Valid
    private List<XenFarmConfiguration> xenFarmConfigurations;

    /**
     * Both constraints share one message key, so null, an empty string (length 0) or a name over
     * 1024 characters all report as "required".
     */
    @NotNull (message = "xenapp.applicationName.required")
    @Size(min = 1, max = 1024, message = "xenapp.applicationName.required")
    private String applicationName;

    /**
     * Same pattern as applicationName, but capped at 255 characters; a 256-character id is
     * reported with the "required" key.
     */
    @NotNull (message = "xenapp.applicationId.required")
    @Size(min = 1, max = 255, message = "xenapp.applicationId.required")
    private String applicationId;

    @Nullable
    private String folderPath;

    /**
     * Primitive fields, so both flags start false until set.
     */
    private boolean enabled;
    private boolean hideWhenDisabled;

    /**
     * Optional; containsICAArtifact reports whether one has been attached.
     */
    @Nullable
    private ICAArtifact icaArtifact;

    public ICAArtifact getIcaArtifact()
    {
        return this.icaArtifact;
    }

    public void setIcaArtifact(ICAArtifact icaArtifact)
    {
        this.icaArtifact = icaArtifact;
    }

    /**
     * True only after setIcaArtifact was given a non-null value; callers can test this instead of
     * null-checking getIcaArtifact.
     */
    public boolean containsICAArtifact()
    {
        return this.icaArtifact != null;
    }

    public List<XenFarmConfiguration> getXenFarmConfigurations()
    {
        return this.xenFarmConfigurations;
    }

    public void setXenFarmConfigurations(List<XenFarmConfiguration> xenFarmConfigurations)
    {
        this.xenFarmConfigurations = xenFarmConfigurations;
    }

    public String getApplicationId()
    {
        return this.applicationId;
    }

    public void setApplicationId(String applicationId)
    {
        this.applicationId = applicationId;
    }

    public String getApplicationName()
    {
        return this.applicationName;
    }

    public void setApplicationName(String applicationName)
    {
        this.applicationName = applicationName;
    }

    @Nullable
    public String getFolderPath()
    {
        return this.folderPath;
    }

    public void setFolderPath(@Nullable final String folderPath)
    {
        this.folderPath = folderPath;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isHideWhenDisabled()
    {
        return this.hideWhenDisabled;
    }

    public void setHideWhenDisabled(final boolean hideWhenDisabled)
    {
        this.hideWhenDisabled = hideWhenDisabled;
    }
}
