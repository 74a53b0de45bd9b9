/*
 * Holds the login page branding: six color strings, five display flags and four image links. The
 * public constructor fixes every color and flag, and only hasCustomLoginLogo and useNewLoginLayout
 * have setters to change them later. Image URIs are attached after construction by setters that
 * pass each URI to the inherited addLink under a REL_ constant, and the matching @JsonIgnore
 * getters look up the same constant with getUri. JAXB annotations place both the element and its
 * type in the hws v2.0 namespace.
 */
package com.vmware.horizon.restapi.manager.media.branding;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.custom.annotations.HexFormat;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class LoginPage extends AbstractMediaType {
    private String backgroundColor;

    private String mastHeadColor;

    private String titleColor;

    private String btnBackgroundColor;

    private String btnForegroundColor;

    private boolean showHighlightOverlay;

    private boolean showBackgroundPattern;

    private boolean showMastHeadPattern;

    private boolean hasCustomLoginLogo;

    private boolean useNewLoginLayout;

    private String boxBackgroundColor;

    /**
     * Each image has a plain relation and a -download relation; they are separate links set by
     * separate setters, so setting one leaves the other unset.
     */
    private static final String REL_LOGIN_LOGO = "hw-branding-login-logo";

    private static final String REL_LOGIN_LOGO_DOWNLOAD = "hw-branding-login-logo-download";

    private static final String REL_BACKGROUND_IMAGE = "hw-branding-background-image";

    private static final String REL_BACKGROUND_IMAGE_DOWNLOAD = "hw-branding-background-image-download";

    /**
     * Being private, it can only be called from inside this class; it leaves strings null and
     * flags false until the public constructor assigns them.
     */
    private LoginPage() { }
    
    /**
     * Arguments are positional: the five booleans run showHighlightOverlay, showBackgroundPattern,
     * showMastHeadPattern, hasCustomLoginLogo, useNewLoginLayout, and boxBackgroundColor comes
     * last, after them. For example, (..., true, false, false, true, false, "#FFFFFF") turns on
     * only the highlight overlay and custom logo flags and sets the box background to "#FFFFFF".
     */
    public LoginPage(String backgroundColor,
                     String mastHeadColor,
                     String titleColor,
                     String btnBackgroundColor,
                     String btnForegroundColor,
                     boolean showHighlightOverlay,
                     boolean showBackgroundPattern,
                     boolean showMastHeadPattern, 
                     boolean hasCustomLoginLogo,
                     boolean useNewLoginLayout,
                     String boxBackgroundColor) {
        this();
        this.backgroundColor = backgroundColor;
        this.mastHeadColor = mastHeadColor;
        this.titleColor = titleColor;
        this.btnBackgroundColor = btnBackgroundColor;
        this.btnForegroundColor = btnForegroundColor;
        this.showHighlightOverlay = showHighlightOverlay;
        this.showBackgroundPattern = showBackgroundPattern;
        this.showMastHeadPattern = showMastHeadPattern;
        this.hasCustomLoginLogo = hasCustomLoginLogo;
        this.useNewLoginLayout = useNewLoginLayout;
        this.boxBackgroundColor = boxBackgroundColor;
    }

    @JsonIgnore
    public URI getLoginLogo() {
        // @JsonIgnore keeps Jackson from writing loginLogo as its own property; the value comes
        // only from what setLoginLogo stored under REL_LOGIN_LOGO.
        return getUri(REL_LOGIN_LOGO);
    }

    public void setLoginLogo(URI href) {
        addLink(REL_LOGIN_LOGO, new Link(href));
    }
    
    @JsonIgnore 
    public URI getLoginLogoDownload() {
        return getUri(REL_LOGIN_LOGO_DOWNLOAD);
    }

    public void setLoginLogoDownload(URI href) {
        addLink(REL_LOGIN_LOGO_DOWNLOAD, new Link(href));
    }
    
    @JsonIgnore 
    public URI getBackgroundImage() {
        return getUri(REL_BACKGROUND_IMAGE);
    }

    public void setBackgroundImage(URI href) {
        // REL_BACKGROUND_IMAGE has the same string as UserPortal's constant, but addLink is called
        // on this LoginPage instance, so the link belongs to the login page section.
        addLink(REL_BACKGROUND_IMAGE, new Link(href));
    }

    @JsonIgnore
    public URI getBackgroundImageDownload() {
        return getUri(REL_BACKGROUND_IMAGE_DOWNLOAD);
    }

    public void setBackgroundImageDownload(URI href) {
        addLink(REL_BACKGROUND_IMAGE_DOWNLOAD, new Link(href));
    }

    // background color
    @HexFormat
    public String getBackgroundColor() {
        // This getter carries the project's @HexFormat annotation, as do the button background,
        // button foreground and box background getters; the masthead and title color getters do
        // not.
        return backgroundColor;
    }

    // MastHead Color
    public String getMastHeadColor() {
        return mastHeadColor;
    }

    // Title Color
    public String getTitleColor() {
        return titleColor;
    }

    // Button background color
    @HexFormat
    public String getBtnBackgroundColor() {
        return btnBackgroundColor;
    }

    // Button foreground color
    @HexFormat
    public String getBtnForegroundColor() {
        return btnForegroundColor;
    }

    // Box background color
    @HexFormat
    public String getBoxBackgroundColor() {
        return boxBackgroundColor;
    }

    // show highlight overlay
    public boolean isShowHighlightOverlay() {
        return showHighlightOverlay;
    }

    // show background pattern
    public boolean isShowBackgroundPattern() {
        return showBackgroundPattern;
    }

    // show masthead pattern
    public boolean isShowMastHeadPattern() {
        return showMastHeadPattern;
    }

    // whether the login logo has been customized
    public boolean isHasCustomLoginLogo() {
        return hasCustomLoginLogo;
    }
    
    public void setHasCustomLoginLogo(boolean hasCustomLoginLogo) {
        // One of only two flags that can change after construction; useNewLoginLayout is the
        // other.
        this.hasCustomLoginLogo = hasCustomLoginLogo;
    }
    
    public boolean isUseNewLoginLayout() {
      return useNewLoginLayout;
    }
  
    public void setUseNewLoginLayout(boolean useNewLoginLayout) {
        this.useNewLoginLayout = useNewLoginLayout;
    }
}
