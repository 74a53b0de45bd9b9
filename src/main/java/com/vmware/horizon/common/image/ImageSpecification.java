/*
 * Lists each image use with its inclusive pixel bounds, a scaling limit and the formats it
 * accepts, all fixed per constant by the enum constructor. Callers read these through the getters
 * and check a measured ImageDimension with isCompliant. That method tests only width and height,
 * so format and scaling checks are left to the caller.
 */
package com.vmware.horizon.common.image;

import static com.vmware.horizon.common.image.ImageFormat.GIF;
import static com.vmware.horizon.common.image.ImageFormat.ICON;
import static com.vmware.horizon.common.image.ImageFormat.JPEG;
import static com.vmware.horizon.common.image.ImageFormat.PNG;
import static java.util.Arrays.asList;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Specification of all supported image types along with their specs.
 * If dimension bounds are zero they can be ignored.
 */
public enum ImageSpecification {
    /**
     * A zero minimum accepts any non-negative size up to the maximum, so LOGO takes anything from
     * 0x0 to 220x40.
     */
    LOGO(0, 0, 220, 40, 1, JPEG, PNG, GIF),
    /**
     * Equal minimum and maximum fix an exact size, so APP_ICON accepts 80x80 only.
     */
    APP_ICON(80, 80, 80, 80, 1, JPEG, PNG, GIF),
    USER_PORTAL_BACKGROUND(0, 0, 1400, 900, 1, JPEG, PNG, GIF),
    MOBILE_LOGO(0, 0, 200, 80, 1, JPEG, PNG, GIF),
    /**
     * Unlike the entries above it, this one leaves out GIF.
     */
    MOBILE_WEB_CLIP(512, 512, 512, 512, 1, JPEG, PNG),
    /**
     * This is the only entry that accepts the ICON format.
     */
    FAV_ICON(0, 0, 16, 16, 1, JPEG, PNG, GIF, ICON),
    LOGIN_BACKGROUND(0, 0, 1400, 900, 1, JPEG, PNG, GIF),
    LOGIN_LOGO(0, 0, 300, 200, 1, JPEG, PNG, GIF),

    //MFA APP
    MFA_LOGO(540, 170, 540, 170, 1, PNG),
    MFA_ICON(81, 81, 81, 81, 1, PNG),

    //START BRX APP
    WINDOWS_APP_SMALL_TILE_SCALE_FACTOR_100(71, 71, 71, 71, 1, PNG),
    /**
     * Each scale factor multiplies the 100 size and rounds up to whole pixels: 71 x 1.25 = 88.75
     * gives 89, 71 x 2 = 142 and 71 x 4 = 284.
     */
    WINDOWS_APP_SMALL_TILE_SCALE_FACTOR_125(89, 89, 89, 89, 1, PNG),
    WINDOWS_APP_SMALL_TILE_SCALE_FACTOR_200(142, 142, 142, 142, 1, PNG),
    WINDOWS_APP_SMALL_TILE_SCALE_FACTOR_400(284, 284, 284, 284, 1, PNG),
    WINDOWS_APP_MEDIUM_TILE_SCALE_FACTOR_100(150, 150, 150, 150, 1, PNG),
    WINDOWS_APP_MEDIUM_TILE_SCALE_FACTOR_125(188, 188, 188, 188, 1, PNG),
    WINDOWS_APP_MEDIUM_TILE_SCALE_FACTOR_200(300, 300, 300, 300, 1, PNG),
    WINDOWS_APP_MEDIUM_TILE_SCALE_FACTOR_400(600, 600, 600, 600, 1, PNG),
    WINDOWS_APP_LARGE_TILE_SCALE_FACTOR_100(310, 310, 310, 310, 1, PNG),
    WINDOWS_APP_LARGE_TILE_SCALE_FACTOR_125(388, 388, 388, 388, 1, PNG),
    WINDOWS_APP_LARGE_TILE_SCALE_FACTOR_200(620, 620, 620, 620, 1, PNG),
    WINDOWS_APP_LARGE_TILE_SCALE_FACTOR_400(1240, 1240, 1240, 1240, 1, PNG),
    /**
     * Wide tiles are not square, so width and height scale separately: 310x150 at 125 gives
     * 388x188, since 387.5 and 187.5 round up.
     */
    WINDOWS_APP_WIDE_TILE_SCALE_FACTOR_100(310, 150, 310, 150, 1, PNG),
    WINDOWS_APP_WIDE_TILE_SCALE_FACTOR_125(388, 188, 388, 188, 1, PNG),
    WINDOWS_APP_WIDE_TILE_SCALE_FACTOR_200(620, 300, 620, 300, 1, PNG),
    WINDOWS_APP_WIDE_TILE_SCALE_FACTOR_400(1240, 600, 1240, 600, 1, PNG),
    WINDOWS_APP_LIST_ICON_SCALE_FACTOR_100(44, 44, 44, 44, 1, PNG),
    WINDOWS_APP_LIST_ICON_SCALE_FACTOR_125(55, 55, 55, 55, 1, PNG),
    WINDOWS_APP_LIST_ICON_SCALE_FACTOR_200(88, 88, 88, 88, 1, PNG),
    WINDOWS_APP_LIST_ICON_SCALE_FACTOR_400(176, 176, 176, 176, 1, PNG),
    WINDOWS_TASKBAR_ICON_SCALE_FACTOR_100(150, 71, 150, 71, 1, PNG),
    WINDOWS_TASKBAR_ICON_SCALE_FACTOR_125(188, 89, 188, 89, 1, PNG),
    WINDOWS_TASKBAR_ICON_SCALE_FACTOR_200(300, 142, 300, 142, 1, PNG),
    WINDOWS_TASKBAR_ICON_SCALE_FACTOR_400(600, 284, 600, 284, 1, PNG),
    WINDOWS_DESKTOP_ICON_SCALE_FACTOR_100(142, 142, 142, 142, 1, PNG),
    WINDOWS_DESKTOP_ICON_SCALE_FACTOR_125(178, 178, 178, 178, 1, PNG),
    WINDOWS_DESKTOP_ICON_SCALE_FACTOR_200(284, 284, 284, 284, 1, PNG),
    WINDOWS_DESKTOP_ICON_SCALE_FACTOR_400(568, 568, 568, 568, 1, PNG),
    //END BRX APP

    // GPU
    DESKTOP_WELCOME_SCREEN_COMPANY_LOGO(250, 250, 250, 250, 1, PNG),
    DESKTOP_BOOTUP_SCREEN_LOGO(450, 150, 450, 150, 1, PNG);

    /**
     * Both bounds are inclusive, because isCompliant compares with >= and <=.
     */
    private final ImageDimension minimum;
    private final ImageDimension maximum;
    /**
     * Every listed constant sets this to 1, and isCompliant does not read it.
     */
    private final double maxScaling;
    private final Set<ImageFormat> formats;

    ImageSpecification(int minWidth, int minHeight, int maxWidth, int maxHeight, double maxScaling,
                       ImageFormat... formats) {
        this.minimum = new ImageDimension(minWidth, minHeight);
        this.maximum = new ImageDimension(maxWidth, maxHeight);
        this.maxScaling = maxScaling;
        // Copying into a HashSet drops duplicate formats, and the unmodifiable wrapper stops
        // callers of getFormats from altering the shared enum state.
        this.formats = Collections.unmodifiableSet(new HashSet<ImageFormat>(asList(formats)));
    }

    public ImageDimension getMaxDimension() {
        return this.maximum;
    }

    public ImageDimension getMinDimension() {
        return this.minimum;
    }

    public double getMaxScaling() {
        return this.maxScaling;
    }

    public Set<ImageFormat> getFormats() {
        return this.formats;
    }

    /**
     * Check the expected dimension if it fits between the minimum dimensions and maximum dimensions.
     *
     * @param dim to be compared for compliance with minimum and maximum values.
     * @return true if the dimension is compliant, false otherwise.
     */
    public boolean isCompliant(ImageDimension dim) {
        // All four bounds must hold. For LOGO, 200x40 passes because 200 <= 220 and 40 <= 40,
        // while 221x40 fails on width. A null dim throws NullPointerException.
        if (dim.getWidth() >= this.minimum.getWidth() &&
                dim.getHeight() >= this.minimum.getHeight() &&
                dim.getWidth() <= this.maximum.getWidth() &&
                dim.getHeight() <= this.maximum.getHeight()) {
            return true;
        }
        return false;
    }
}
