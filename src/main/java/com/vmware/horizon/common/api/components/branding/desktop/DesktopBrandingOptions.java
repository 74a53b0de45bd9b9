/*
 * Carries one set of desktop branding choices as a Jackson-mapped, Serializable bean: start screen
 * logo, caption, colours and transparencies, welcome screen colours, message and button colours, a
 * light-icon flag, a boot-up logo id and a nested WindowsAppIcons value. Every field has a plain
 * getter and setter with no checks, so any value, null included, is stored as given. equals and
 * hashCode both cover the same 17 fields, so instances work as map keys and set members as long as
 * they are not changed while stored.
 */
package com.vmware.horizon.common.api.components.branding.desktop;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.horizon.common.api.components.branding.desktop.windows.WindowsAppIcons;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * On reading JSON, properties this class does not know are skipped instead of failing; on writing,
 * fields that are null are left out, so an object fresh from the constructor writes only
 * useLightIcons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class DesktopBrandingOptions implements Serializable {

    // Start screen properties
    private Integer startScreenLogoId;
    /**
     * Wrapper types let every start screen field be null to mean not set; none of them is filled
     * from the defaults in DesktopBrandingConstants.
     */
    private String startScreenLogoCaption;
    private String startScreenBackgroundColor;
    private Integer startScreenBackgroundTransparency;
    private String startScreenFontColor;
    private Integer startScreenFontTransparency;

    // Welcome screen properties
    private Integer welcomeScreenLogoId;
    /**
     * Welcome screen fields behave like the start screen ones; the message string is kept exactly
     * as set, with no escaping or trimming here.
     */
    private String welcomeScreenBackgroundColor;
    private Integer welcomeScreenBackgroundTransparency;
    private String welcomeScreenFontColor;
    private Integer welcomeScreenFontTransparency;
    private String welcomeScreenUserWelcomeMessage;
    private String welcomeScreenButtonColor;
    private String welcomeScreenButtonFontColor;

    // Icon properties
    private boolean useLightIcons = DesktopBrandingConstants.BRANDING_DEFAULT_DESKTOP_USE_LIGHT_ICONS;

    // Boot-up screen properties
    private Integer bootupScreenLogoId;

    // Windows app icons
    private WindowsAppIcons windowsAppIcons;

    public Integer getStartScreenLogoId() {
        return startScreenLogoId;
    }
    public void setStartScreenLogoId(Integer startScreenLogoId) {
        this.startScreenLogoId = startScreenLogoId;
    }

    public String getStartScreenLogoCaption() {
        return startScreenLogoCaption;
    }
    public void setStartScreenLogoCaption(String startScreenLogoCaption) {
        this.startScreenLogoCaption = startScreenLogoCaption;
    }

    public String getStartScreenBackgroundColor() {
        return startScreenBackgroundColor;
    }
    public void setStartScreenBackgroundColor(String startScreenBackgroundColor) {
        this.startScreenBackgroundColor = startScreenBackgroundColor;
    }

    public Integer getStartScreenBackgroundTransparency() {
        return startScreenBackgroundTransparency;
    }
    public void setStartScreenBackgroundTransparency(Integer startScreenBackgroundTransparency) {
        this.startScreenBackgroundTransparency = startScreenBackgroundTransparency;
    }

    public String getStartScreenFontColor() {
        return startScreenFontColor;
    }
    public void setStartScreenFontColor(String startScreenFontColor) {
        this.startScreenFontColor = startScreenFontColor;
    }

    public Integer getStartScreenFontTransparency() {
        return startScreenFontTransparency;
    }
    public void setStartScreenFontTransparency(Integer startScreenFontTransparency) {
        this.startScreenFontTransparency = startScreenFontTransparency;
    }

    public Integer getWelcomeScreenLogoId() {
        return welcomeScreenLogoId;
    }
    public void setWelcomeScreenLogoId(Integer welcomeScreenLogoId) {
        this.welcomeScreenLogoId = welcomeScreenLogoId;
    }

    public String getWelcomeScreenBackgroundColor() {
        return welcomeScreenBackgroundColor;
    }
    public void setWelcomeScreenBackgroundColor(String welcomeScreenBackgroundColor) {
        this.welcomeScreenBackgroundColor = welcomeScreenBackgroundColor;
    }

    public Integer getWelcomeScreenBackgroundTransparency() {
        return welcomeScreenBackgroundTransparency;
    }
    public void setWelcomeScreenBackgroundTransparency(Integer welcomeScreenBackgroundTransparency) {
        this.welcomeScreenBackgroundTransparency = welcomeScreenBackgroundTransparency;
    }

    public String getWelcomeScreenFontColor() {
        return welcomeScreenFontColor;
    }
    public void setWelcomeScreenFontColor(String welcomeScreenFontColor) {
        this.welcomeScreenFontColor = welcomeScreenFontColor;
    }

    public Integer getWelcomeScreenFontTransparency() {
        return welcomeScreenFontTransparency;
    }
    public void setWelcomeScreenFontTransparency(Integer welcomeScreenFontTransparency) {
        this.welcomeScreenFontTransparency = welcomeScreenFontTransparency;
    }

    public String getWelcomeScreenUserWelcomeMessage() {
        return welcomeScreenUserWelcomeMessage;
    }
    public void setWelcomeScreenUserWelcomeMessage(String welcomeScreenUserWelcomeMessage) {
        this.welcomeScreenUserWelcomeMessage = welcomeScreenUserWelcomeMessage;
    }

    public String getWelcomeScreenButtonColor() {
        return welcomeScreenButtonColor;
    }
    public void setWelcomeScreenButtonColor(String welcomeScreenButtonColor) {
        this.welcomeScreenButtonColor = welcomeScreenButtonColor;
    }

    public String getWelcomeScreenButtonFontColor() {
        return welcomeScreenButtonFontColor;
    }
    public void setWelcomeScreenButtonFontColor(String welcomeScreenButtonFontColor) {
        this.welcomeScreenButtonFontColor = welcomeScreenButtonFontColor;
    }

    /**
     * useLightIcons is a primitive boolean set to true by its initialiser, so it is never null, is
     * always written to JSON, and stays true when incoming JSON leaves it out.
     */
    public boolean isUseLightIcons() {
        return useLightIcons;
    }
    public void setUseLightIcons(boolean useLightIcons) {
        this.useLightIcons = useLightIcons;
    }

    public Integer getBootupScreenLogoId() {
        return bootupScreenLogoId;
    }
    public void setBootupScreenLogoId(Integer bootupScreenLogoId) {
        this.bootupScreenLogoId = bootupScreenLogoId;
    }

    /**
     * The stored reference is returned and set as is, so changes a caller makes to the
     * WindowsAppIcons object also change this object's equals and hashCode results.
     */
    public WindowsAppIcons getWindowsAppIcons() {
        return windowsAppIcons;
    }
    public void setWindowsAppIcons(WindowsAppIcons windowsAppIcons) {
        this.windowsAppIcons = windowsAppIcons;
    }


    //=========================================================================
    // Utility overrides


    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once, before any field is compared.
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        // Comparing exact classes means a subclass instance never equals a DesktopBrandingOptions,
        // even with the same field values, which keeps equals symmetric.
        if (getClass() != other.getClass()) {
            return false;
        }

        DesktopBrandingOptions otherOptions = (DesktopBrandingOptions) other;

        // EqualsBuilder compares the fields in turn with null-safe checks, so two nulls match and
        // null against a value does not; windowsAppIcons is compared through its own equals. A new
        // field added to the class must be added here and in hashCode alike.
        return new EqualsBuilder()
                .append(startScreenLogoId, otherOptions.getStartScreenLogoId())
                .append(startScreenLogoCaption, otherOptions.getStartScreenLogoCaption())
                .append(startScreenBackgroundColor, otherOptions.getStartScreenBackgroundColor())
                .append(startScreenBackgroundTransparency, otherOptions.getStartScreenBackgroundTransparency())
                .append(startScreenFontColor, otherOptions.getStartScreenFontColor())
                .append(startScreenFontTransparency, otherOptions.getStartScreenFontTransparency())
                .append(welcomeScreenLogoId, otherOptions.getWelcomeScreenLogoId())
                .append(welcomeScreenBackgroundColor, otherOptions.getWelcomeScreenBackgroundColor())
                .append(welcomeScreenBackgroundTransparency, otherOptions.getWelcomeScreenBackgroundTransparency())
                .append(welcomeScreenFontColor, otherOptions.getWelcomeScreenFontColor())
                .append(welcomeScreenFontTransparency, otherOptions.getWelcomeScreenFontTransparency())
                .append(welcomeScreenUserWelcomeMessage, otherOptions.getWelcomeScreenUserWelcomeMessage())
                .append(welcomeScreenButtonColor, otherOptions.getWelcomeScreenButtonColor())
                .append(welcomeScreenButtonFontColor, otherOptions.getWelcomeScreenButtonFontColor())
                .append(useLightIcons, otherOptions.isUseLightIcons())
                .append(bootupScreenLogoId, otherOptions.getBootupScreenLogoId())
                .append(windowsAppIcons, otherOptions.getWindowsAppIcons())
                .isEquals();
    }

    /**
     * Hashes exactly the fields equals compares, so equal objects always give equal hash codes.
     */
    @Override
    public int hashCode() {
        // HashCodeBuilder needs both numbers odd and non-zero and throws IllegalArgumentException
        // otherwise. Each step multiplies the running total by 81 and adds the field's hash:
        // starting at 91, a null startScreenLogoId adds 0, giving 91 × 81 = 7371. A boolean adds 0
        // for true and 1 for false, and int overflow just wraps.
        return new HashCodeBuilder(91, 81)
                .append(startScreenLogoId)
                .append(startScreenLogoCaption)
                .append(startScreenBackgroundColor)
                .append(startScreenBackgroundTransparency)
                .append(startScreenFontColor)
                .append(startScreenFontTransparency)
                .append(welcomeScreenLogoId)
                .append(welcomeScreenBackgroundColor)
                .append(welcomeScreenBackgroundTransparency)
                .append(welcomeScreenFontColor)
                .append(welcomeScreenFontTransparency)
                .append(welcomeScreenUserWelcomeMessage)
                .append(welcomeScreenButtonColor)
                .append(welcomeScreenButtonFontColor)
                .append(useLightIcons)
                .append(bootupScreenLogoId)
                .append(windowsAppIcons)
                .toHashCode();
    }

}
