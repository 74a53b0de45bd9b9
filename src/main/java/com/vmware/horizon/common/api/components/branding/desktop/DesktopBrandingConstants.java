/*
 * Holds shared constants for desktop branding: a type key, key names for Windows app icon kinds
 * and scale factors, default start and welcome screen colours, transparencies, caption and
 * message, the light-icon default, and two tenant property names. The private constructor keeps
 * other classes from creating instances, so members are read statically. DesktopBrandingType takes
 * its only value from DESKTOP_BRANDING_TYPE_WINDOWS, and DesktopBrandingOptions seeds
 * useLightIcons from BRANDING_DEFAULT_DESKTOP_USE_LIGHT_ICONS.
 */
package com.vmware.horizon.common.api.components.branding.desktop;

public class DesktopBrandingConstants {

    //===========================================================================
    // General Constants

    public static final String DESKTOP_BRANDING_TYPE_WINDOWS    = "windows";
    /**
     * Key names for the kinds of Windows app icon; each is a short lowercase string, and all seven
     * differ, so no two kinds share a key.
     */
    public static final String WINDOWS_APP_SMALL_TILE_ICON      = "smalltile";
    public static final String WINDOWS_APP_MEDIUM_TILE_ICON     = "mediumtile";
    public static final String WINDOWS_APP_LARGE_TILE_ICON      = "largetile";
    public static final String WINDOWS_APP_WIDE_TILE_ICON       = "widetile";
    public static final String WINDOWS_APP_LIST_ICON            = "applist";
    public static final String WINDOWS_APP_DESKTOP_ICON         = "desktopicon";
    public static final String WINDOWS_APP_TASKBAR_ICON         = "taskbar";
    /**
     * Key names for icon scale factors, one for each of the four percentages named in the constant
     * names.
     */
    public static final String WINDOWS_APP_ICON_SCALE_FACTOR_100 = "sf100";
    public static final String WINDOWS_APP_ICON_SCALE_FACTOR_125 = "sf125";
    public static final String WINDOWS_APP_ICON_SCALE_FACTOR_200 = "sf200";
    public static final String WINDOWS_APP_ICON_SCALE_FACTOR_400 = "sf400";

    /**
     * Of these defaults, DesktopBrandingOptions initialises only useLightIcons from this class;
     * its colour, transparency, caption and message fields start null.
     */
    public static final String BRANDING_DEFAULT_DESKTOP_START_SCREEN_LOGO_CAPTION           = "Workspace ONE";
    public static final String BRANDING_DEFAULT_DESKTOP_START_SCREEN_BACKGROUND_COLOR       = "#00ADF5";
    public static final  Integer BRANDING_DEFAULT_DESKTOP_START_SCREEN_BACKGROUND_TRANSPARENCY = 100;
    public static final String BRANDING_DEFAULT_DESKTOP_START_SCREEN_FONT_COLOR             = "#BEE9FB";
    public static final  Integer BRANDING_DEFAULT_DESKTOP_START_SCREEN_FONT_TRANSPARENCY    = 100;

    /**
     * Colours here are six-digit hex strings with a leading '#', in the same form as the start
     * screen defaults.
     */
    public static final String BRANDING_DEFAULT_DESKTOP_WELCOME_SCREEN_BACKGROUND_COLOR      = "#FFFFFF";
    public static final  Integer BRANDING_DEFAULT_DESKTOP_WELCOME_SCREEN_BACKGROUND_TRANSPARENCY = 100;
    public static final String BRANDING_DEFAULT_DESKTOP_WELCOME_SCREEN_FONT_COLOR            = "#414B57";
    public static final  Integer BRANDING_DEFAULT_DESKTOP_WELCOME_SCREEN_FONT_TRANSPARENCY    = 100;
    /**
     * Unlike the other defaults, which are hex colours or numbers, this message holds HTML
     * paragraph markup.
     */
    public static final String BRANDING_DEFAULT_DESKTOP_WELCOME_SCREEN_USER_WELCOME_MESSAGE  = "<p>We are now adding apps and services to your device, please keep it powered on and remain online till the process is complete.</p> <p>The process works in the background, so feel free to continue and we will notify you once the process is finished.</p>";
    public static final String BRANDING_DEFAULT_DESKTOP_WELCOME_SCREEN_BUTTON_COLOR          = "#1DAEF2";
    public static final String BRANDING_DEFAULT_DESKTOP_WELCOME_SCREEN_BUTTON_FONT_COLOR     = "#FFFFFF";

    public static final boolean BRANDING_DEFAULT_DESKTOP_USE_LIGHT_ICONS = true;

    //===========================================================================
    // tenant Properties

    public static final String DESKTOP_BRANDING_CUSTOM_OPTIONS    = "orgDesktopBrandingCustomOptions";
    /**
     * Tenant property key names, kept apart from the branding defaults above.
     */
    public static final String ENABLE_DESKTOP_BRANDING_SUPPORT    = "orgEnableDesktopBrandingSupport";

    //===========================================================================
    // Constructor

    private DesktopBrandingConstants() {
        // Prevent initialization!
    }


}
