/*
 * Icon kinds for mobile apps, each recognizing the square pixel sizes it accepts. qualityOrder
 * ranks the four fixed sizes from largest to smallest.
 */
package com.vmware.horizon.api.v2.catalog;

import java.awt.Dimension;

/**
 * An enum to store the different types of icons for an app
 */
public enum MobileIconType {

    HIGH_RESOLUTION_TABLET(new Dimension(144, 144)),
    HIGH_RESOLUTION_PHONE(new Dimension(114, 114)),
    STANDARD_RESOLUTION_TABLET(new Dimension(72, 72)),
    STANDARD_RESOLUTION_PHONE(new Dimension(57, 57)),

    /**
     * Has no dimensions, so matches is always false for it, and it is left out of qualityOrder.
     */
    CUSTOM_RESOLUTION;

    public static final MobileIconType[] qualityOrder = {HIGH_RESOLUTION_TABLET, HIGH_RESOLUTION_PHONE,
            STANDARD_RESOLUTION_TABLET, STANDARD_RESOLUTION_PHONE};
    private final Dimension[] matchingDimensions;

    MobileIconType(Dimension... matchingDimensions) {
        this.matchingDimensions = matchingDimensions;
    }

    /**
     * True when any stored size equals the given height and width; for example, matches(72, 72) is
     * true only for STANDARD_RESOLUTION_TABLET.
     */
    public boolean matches(int height, int width) {
        for (Dimension matchingDimension : matchingDimensions) {
            if (matchingDimension.getHeight() == height && matchingDimension.getWidth() == width) {
                return true;
            }
        }
        return false;
    }
}
