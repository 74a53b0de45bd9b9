package com.vmware.horizon.common.api.components.branding;

import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.persist.ds.hibernate.entity.ImageArtifact;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.to.OrganizationConfigTO;
import com.vmware.horizon.common.api.components.branding.desktop.windows.WindowsAppIconScaleFactor;
import com.vmware.horizon.common.api.components.branding.desktop.windows.WindowsAppIconType;
import com.vmware.horizon.common.api.components.exceptions.ImageNotFoundException;
import com.vmware.horizon.common.api.exception.OrganizationNotFoundException;
import com.vmware.horizon.common.utils.collections.Pair;

import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Branding for one organization at a time: the EULA, custom text fields and image artifacts such
 * as logos, screen logos and Windows app icons. Reads of effective branding fall back to default
 * branding when nothing is customized. Update failures are declared as BrandingUpdateException.
 * Because that exception extends ForbiddenException, handlers for forbidden errors also catch it.
 * Methods keyed by organization id and methods taking an Organizations entity both declare
 * OrganizationNotFoundException, so callers must handle it either way.
 */
public interface BrandingService {
    /**
     * This method saves the Eula associated with an Organization
     *
     * @param organization
     * @param eula
     */
    String saveEula(Organizations organization, String eula)
          throws BrandingUpdateException, OrganizationNotFoundException;

    /**
     * This method retreives the Eula associated with an Organization
     *
     * @param organization
     */
    String getEula(Organizations organization) throws OrganizationNotFoundException;

    /**
     * This method retrieves the mobile icon associated with an Organization
     *
     * @param organization
     */
    byte[] getMobileIcon(Organizations organization)
          throws OrganizationNotFoundException, ImageNotFoundException;

    /**
     * Maximum allowed length of a eula.
     */
    int getMaxEulaLength();

    /**
     * Load a BrandingTO object with contents from a default OrganizationRuntime.
     */
    @Nonnull BrandingTO getDefaultBranding(@Nonnull OrganizationRuntime organizationRuntime);

    /**
     * Save custom branding for an organization from a given BrandingTO object. If at least some
     * fields are not null or some images are available, the organization starts using
     * customized branding.
     *
     * @param organization
     * @param customBranding
     */
    void saveCustomBranding(Organizations organization, @Nonnull BrandingTO customBranding)
          throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Get effective branding for an organization. First it tries to combine customized fields or
     * have some images overriden. If custom branding is not available, fall back to default
     * branding.
     *
     * @param organization
     */
    @Nonnull
    BrandingTO getEffectiveBranding(Organizations organization) throws OrganizationNotFoundException;

    BrandingTO getEffectiveBranding(OrganizationRuntime organizationRuntime);

    /**
     * Delete all custom fields and images for an organization.
     *
     * @param organization
     */
    void deleteCustomBranding(Organizations organization)
          throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Reset branding for an organization. Delete all custom fields and images for an organization.
     * The effect is the same as deleting custom branding.
     *
     * @param organization
     */
    void resetCustomBranding(Organizations organization)
          throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Save a custom logo. This subsumes more general custom image types by replacing only the
     * provided logo in the organization.
     *
     * @param organizationId
     */
    @Nonnull
    ImageArtifact saveImageForArtifact(int organizationId,
                                       @Nonnull OrganizationConfigTO.ConfigArtifact artifact,
                                       @Nonnull byte[] logo) throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Delete a custom logo. This subsumes more general custom image types by replacing only the
     * provided logo in the organization.
     *
     * @param organizationId
     */
    void deleteImageForArtifact(int organizationId, OrganizationConfigTO.ConfigArtifact artifactId)
          throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Return the image bytes identified by the internal image id.
     *
     * @param imageId
     */
    byte[] getImageBytes(Integer imageId) throws ImageNotFoundException;

    /**
     * Notify the end user catalog that there has been changes to branding for any of the end user
     * catalog organizations.
     * @param catalogId
     */
    void notifyEndUserCatalogForBrandingRefresh(String catalogId);

    /**
     * Looked up by organization id. The declared OrganizationNotFoundException lets an id that
     * matches no organization be reported by exception rather than by a plain false. Callers must
     * handle it separately from a disabled result.
     */
    boolean isDesktopBrandingEnabled(int organizationId)
          throws OrganizationNotFoundException;

    /**
     * Save the custom welcome screen logo
     *
     * @param organizationId
     * @param logo
     * @param fileName
     */
    @Nonnull
    ImageArtifact saveWelcomeScreenCustomLogo(int organizationId, @Nonnull InputStream logo,
          @Nonnull String fileName) throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Delete the custom welcome screen logo
     *
     * @param organizationId
     */
    void deleteWelcomeScreenCustomLogo(int organizationId)
          throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Save the custom bootup screen logo
     */
    @Nonnull
    ImageArtifact saveBootupScreenLogo(int organizationId, @Nonnull InputStream logo,
          @Nonnull String fileName) throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Delete the custom logo Custom Bootup Screen Logo field
     *
     * @param organizationId
     */
    void deleteBootupScreenCustomLogo(int organizationId)
          throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Save a custom Windows app icon for the given organization
     *
     * @param organizationId
     * @param iconType
     * @param scaleFactor
     * @param icon
     * @param fileName
     */
    @Nonnull ImageArtifact saveWindowsAppIcon(int organizationId,
                                  @Nonnull WindowsAppIconType iconType,
                                  @Nonnull WindowsAppIconScaleFactor scaleFactor,
                                  @Nonnull InputStream icon,
                                  @Nonnull String fileName)
          throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Save custom Windows app icons for the given organization
     *
     * @param organizationId
     * @param iconType
     * @param icons
     * @return map of scale factor to the ImageArtifact that is created
     * @throws OrganizationNotFoundException
     * @throws BrandingUpdateException
     */
    @Nonnull
    Map<WindowsAppIconScaleFactor, ImageArtifact> saveWindowsAppIconsByIconType(int organizationId,
           @Nonnull WindowsAppIconType iconType,
           @Nonnull Map<WindowsAppIconScaleFactor, Pair<String, InputStream>> icons)
           throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Delete a custom windows app icon for the given organization
     *
     * @param organizationId
     * @param iconType
     * @param scaleFactor
     */
    void deleteWindowsCustomAppIcon(int organizationId,
                                    @Nonnull WindowsAppIconType iconType,
                                    @Nonnull WindowsAppIconScaleFactor scaleFactor)
          throws OrganizationNotFoundException, BrandingUpdateException;

    /**
     * Delete custom windows app icons for the given organization
     *
     * @param organizationId
     * @param iconType
     */
    void deleteWindowsCustomAppIcon(int organizationId, @Nonnull WindowsAppIconType iconType)
          throws OrganizationNotFoundException, BrandingUpdateException;
}
