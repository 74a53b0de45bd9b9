/*
 * Immutable value type for an image's pixel size; two instances are equal when both width and
 * height match, and hashCode agrees with equals so they can serve as map keys.
 */
package com.vmware.horizon.common.image;

import java.util.Objects;

/**
 * Width and height of an image in pixels; shown as "width x height" in messages.
 */
public class ImageDimension {

    private final int width;
    private final int height;

    public ImageDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof ImageDimension) && ((ImageDimension) o).width == width && ((ImageDimension) o).height == height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }

    @Override
    public String toString() {
        // No spaces around the x: 640 by 480 prints as 640x480.
        return width + "x" + height;
    }
}
