/*
 * Declares read-only access to branding settings for the web, mobile, login page, mobile catalog,
 * MFA, app icon and desktop views. Colors and names come back as strings, images as Integer ids
 * and switches as Boolean objects. These boxed types allow null, and unboxing a null into a
 * primitive throws NullPointerException.
 */
package com.vmware.horizon.common.api.components.branding;

import com.vmware.horizon.common.api.components.branding.desktop.DesktopBrandingOptions;

/**
 * Makes branding information available to different parts of the code.
 */
public interface BrandingProvider {
    String getCompanyName();
    String getProductName();
    String getWebBackgroundColor();
    String getWebFontColor();
    Integer getOrgLoginLogoId();
    Integer getWebOrgLogoId();
    Integer getWebFavIconId();
    Integer getWebBackgroundImageId();
    Boolean isWebBackgroundImageEnabled();
    Boolean isFirstTimeUserTourEnabled();
    Boolean isWebPatternEnabled();
    Boolean isWebHighlightOverlayEnabled();
    String getWebTextEffectName();
    Integer getMobileOrgLogoId();
    Integer getMobileWebClipId();
    String getMobileWebClipTitle();
    String getMobileEULA();
    String getMobileBackgroundColor();
    String getMobileTitleColor();
    String getMobileTitleBarColor();
    String getMobileFontColor();
    Boolean isMobilePatternEnabled();
    String getMobileTextEffectName();

    /**
     * Settings for the login page, including its masthead, button and box colors.
     */
    String getLoginBackgroundColor();
    String getLoginTitleColor();
    String getLoginBtnBackgroundColor();
    String getLoginBtnForegroundColor();
    String getLoginBoxBackgroundColor();
    String getLoginMastHeadColor();
    Boolean isLoginHighlightOverlayEnabled();
    Boolean isLoginMastHeadPatternEnabled();
    Boolean isLoginBackgroundPatternEnabled();
    Integer getLoginBackgroundImageId();
    String getMobileCatalogBackgroundColor();
    String getMobileCatalogTitleColor();
    String getMobileCatalogTitleBarColor();
    Boolean isMobileCatalogPatternEnabled();
    Boolean isUseLauncherBrandingEnabled();
    Boolean isUseNewLoginLayout();

    Integer getMfaIconImageId();

    Integer getMfaLogoImageId();

    /**
     * Transparency values are returned as Integer; the interface sets no range for them.
     */
    String getAppIconBackgroundColor();
    Integer getAppIconBackgroundTransparency();
    Integer getToolbarTransparency();
    String getIconPrimaryColor();

    /**
     * Desktop settings come grouped in a single DesktopBrandingOptions object.
     */
    DesktopBrandingOptions getDesktopBrandingOptions();

}
