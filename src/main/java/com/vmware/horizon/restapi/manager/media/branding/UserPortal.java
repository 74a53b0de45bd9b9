/*
 * Holds the user portal branding: names, colors, display flags, app icon and toolbar settings, and
 * links for the logo, favicon, background image, and MFA icon and logo. The fifteen-argument
 * constructor fixes the scalar values, and hasCustomBranding is the only one with a setter. Image
 * URIs are attached later by setters that call the inherited addLink under a REL_ constant, and
 * getters read them back with getUri under the same constant. Most link getters are @JsonIgnore,
 * but the two MFA download getters are not, and the MFA icon and logo relations have no getter.
 */
package com.vmware.horizon.restapi.manager.media.branding;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

public class UserPortal extends AbstractMediaType {
    private String companyName;

    private String productName;

    private String backgroundColor;

    private String fontColor;

    private boolean hasCustomBranding;

    private boolean useBackgroundImage;

    private boolean showFirstTimeUserTour;

    private boolean showHighlightOverlay;

    private boolean showPattern;

    private String textEffectName;
    
    private String appIconBackgroundColor;
    
    /**
     * Boxed Integer, so unlike the boolean flags it holds null when the caller passes null;
     * toolbarTransparency is the same.
     */
    private Integer appIconBackgroundTransparency;
    
    private boolean brandNameCustomized;
    
    private Integer toolbarTransparency;
    
    private String iconPrimaryColor;

    /**
     * Each asset has a plain relation and a -download relation; they are independent links, so
     * setting the logo does not also set the logo download.
     */
    private static final String REL_LOGO = "hw-branding-logo";

    private static final String REL_LOGO_DOWNLOAD = "hw-branding-logo-download";
    
    private static final String REL_FAV_ICON = "hw-branding-favicon";

    private static final String REL_FAV_ICON_DOWNLOAD = "hw-branding-favicon-download";
    
    private static final String REL_BACKGROUND_IMAGE = "hw-branding-background-image";
    
    private static final String REL_BACKGROUND_IMAGE_DOWNLOAD= "hw-branding-background-image-download";
    
    // MFA Icon
    private static final String REL_MFA_ICON = "hw-branding-mfaicon";

    // MFA Logo
    private static final String REL_MFA_LOGO = "hw-branding-mfalogo";

    // MFA Icon Download
    private static final String REL_MFA_ICON_DOWNLOAD = "hw-branding-mfaicon-download";

    // MFA Logo Download
    private static final String REL_MFA_LOGO_DOWNLOAD = "hw-branding-mfalogo-download";

    
    /**
     * Private, so only this class can call it; strings and Integers stay null and flags false
     * until the public constructor assigns them.
     */
    private UserPortal() { }
    
    /**
     * The long parameter list is positional, and brandNameCustomized sits between the two
     * Integers. For example, the tail (..., "#333333", 50, true, 80, "#00AAFF") gives
     * appIconBackgroundColor "#333333", appIconBackgroundTransparency 50, brandNameCustomized
     * true, toolbarTransparency 80 and iconPrimaryColor "#00AAFF".
     */
    public UserPortal(String companyName,
                      String productName,
                      String backgroundColor,
                      String fontColor,
                      boolean hasCustomBranding,
                      boolean useBackgroundImage, 
                      boolean showFirstTimeUserTour,
                      boolean showHighlightOverlay,
                      boolean showPattern,
                      String textEffectName,
                      String appIconBackgroundColor,
                      Integer appIconBackgroundTransparency,
                      boolean brandNameCustomized,
                      Integer toolbarTransparency,
                      String iconPrimaryColor) {
        this();
        this.companyName = companyName;
        this.productName = productName;
        this.backgroundColor = backgroundColor;
        this.fontColor = fontColor;
        this.hasCustomBranding = hasCustomBranding;
        this.useBackgroundImage = useBackgroundImage;
        this.showFirstTimeUserTour = showFirstTimeUserTour;
        this.showHighlightOverlay = showHighlightOverlay;
        this.showPattern = showPattern;
        this.textEffectName = textEffectName;
        this.appIconBackgroundColor = appIconBackgroundColor;
        this.appIconBackgroundTransparency = appIconBackgroundTransparency;
        this.brandNameCustomized = brandNameCustomized;
        this.toolbarTransparency = toolbarTransparency;
        this.iconPrimaryColor = iconPrimaryColor;
    }
    
    // company name
    public String getCompanyName() {
        return companyName;
    }

    // product name
    public String getProductName() {
        return productName;
    }

    // background color
    public String getBackgroundColor() {
        return backgroundColor;
    }

    // font color
    public String getFontColor() {
        return fontColor;
    }

    @JsonIgnore
    public URI getLogo() {
        // @JsonIgnore keeps Jackson from writing logo as its own field; the value is whatever
        // setLogo stored under REL_LOGO.
        return getUri(REL_LOGO);
    }
    
    public void setLogo(URI href) {
        addLink(REL_LOGO, new Link(href));
    }
    
    @JsonIgnore
    public URI getLogoDownload() {
        return getUri(REL_LOGO_DOWNLOAD);
    }
    
    public void setLogoDownload(URI href) {
        addLink(REL_LOGO_DOWNLOAD, new Link(href));
    }
    
    @JsonIgnore
    public URI getFavIcon() {
        return getUri(REL_FAV_ICON);
    }
    
    public void setFavIcon(URI href) {
        addLink(REL_FAV_ICON, new Link(href));
    }
    
    @JsonIgnore
    public URI getFavIconDownload() {
        return getUri(REL_FAV_ICON_DOWNLOAD);
    }
    
    public void setFavIconDownload(URI href) {
        addLink(REL_FAV_ICON_DOWNLOAD, new Link(href));
    }
    
    @JsonIgnore
    public URI getBackgroundImage() {
        return getUri(REL_BACKGROUND_IMAGE);
    }
    
    public void setBackgroundImage(URI href) {
        addLink(REL_BACKGROUND_IMAGE, new Link(href));
    }
    
    @JsonIgnore
    public URI getBackgroundImageDownload() {
        return getUri(REL_BACKGROUND_IMAGE_DOWNLOAD);
    }
    
    public void setBackgroundImageDownload(URI href) {
        addLink(REL_BACKGROUND_IMAGE_DOWNLOAD, new Link(href));
    }

    // whether the user portal has custom branding
    public boolean getHasCustomBranding() {
        // With the get prefix on a boolean, Jackson still names the property hasCustomBranding;
        // the setter below makes this the only scalar here that can change after construction.
        return hasCustomBranding;
    }

    public void setHasCustomBranding(boolean hasCustomBranding) {
        this.hasCustomBranding = hasCustomBranding;
    }

    public boolean isUseBackgroundImage() {
        return useBackgroundImage;
    }

    // show pattern
    public boolean isShowPattern() {
        return showPattern;
    }

    // show First time user tour
    public boolean isShowFirstTimeUserTour() {
        return showFirstTimeUserTour;
    }

    // show highlight overlay
    public boolean isShowHighlightOverlay() {
        return showHighlightOverlay;
    }
    
    // text effect name
    public String getTextEffectName() {
        return textEffectName;
    }
    
    public void setMfaIcon(URI href) {
        // The MFA icon and logo relations have only setters; reading them back needs getUri with
        // the private constant, which only this class can reach.
        addLink(REL_MFA_ICON, new Link(href));
    }

    public void setMfaLogo(URI href) {
        addLink(REL_MFA_LOGO, new Link(href));
    }

    public void setMfaIconDownload(URI href) {
        addLink(REL_MFA_ICON_DOWNLOAD, new Link(href));
    }

    public URI getMfaIconDownload() {
        // Unlike the other link getters, this one has no @JsonIgnore, so Jackson also writes the
        // URI as an mfaIconDownload property; getMfaLogoDownload behaves the same way.
        return getUri(REL_MFA_ICON_DOWNLOAD);
    }

    public void setMfaLogoDownload(URI href) {
        addLink(REL_MFA_LOGO_DOWNLOAD, new Link(href));
    }

    public URI getMfaLogoDownload() {
        return getUri(REL_MFA_LOGO_DOWNLOAD);
    }
    
    public String getAppIconBackgroundColor() {
        return appIconBackgroundColor;
    }

    public Integer getAppIconBackgroundTransparency() {
        // Returned exactly as stored, possibly null; this class checks no range on it.
        return appIconBackgroundTransparency;
    }
    
    public boolean isBrandNameCustomized() {
      return brandNameCustomized;
    }
    
    public Integer getToolbarTransparency() {
      return toolbarTransparency;
    }
    
    public String getIconPrimaryColor() {
      return iconPrimaryColor;
    }
    
}
