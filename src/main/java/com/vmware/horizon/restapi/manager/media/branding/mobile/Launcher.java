/*
 * Holds the mobile launcher page's branding: four color strings, a text effect name and a pattern
 * flag. The full constructor fills every field, and the getters only read them back. The public
 * no-argument constructor leaves the fields null or false so that a deserializer can populate
 * them.
 */
package com.vmware.horizon.restapi.manager.media.branding.mobile;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Mobile pin configuration color sets for the launcher page
 *
 */
public class Launcher extends AbstractMediaType {

    private String backgroundColor;
    private String titleBarColor;
    private String titleBarTextColor;
    private String fontColor;
    private boolean showPattern;
    private String textEffectName;

    public Launcher() {
        // Default constructor required serialization
    }

    /**
     * The parameter order differs from the field order: textEffectName comes before showPattern,
     * so callers passing arguments by position must follow this signature.
     */
    public Launcher(String backgroundColor, String titleBarColor, String titleBarTextColor, String fontColor, String textEffectName, boolean showPattern) {
        this();
        this.backgroundColor = backgroundColor;
        this.titleBarColor = titleBarColor;
        this.titleBarTextColor = titleBarTextColor;
        this.fontColor = fontColor;
        this.textEffectName = textEffectName;
        this.showPattern = showPattern;
    }

    public boolean isShowPattern() {
        return showPattern;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getTitleBarColor() {
        return titleBarColor;
    }

    public String getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextEffectName() {
        return textEffectName;
    }
}
