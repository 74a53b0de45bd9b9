package com.vmware.horizon.common.image;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Enum with image formats.
 * Keeps the supported file extensions and provides helper methods.
 */
public enum ImageFormat {

    /**
     * Stored extensions must be lowercase, because only the input is lowercased before matching.
     */
    PNG("png"),
    GIF("gif"),
    ICON("ico", "icon"),
    JPEG("jpg", "jpeg");

    private final Set<String> supportedFileExtensions;

    /**
     * The set is unmodifiable, so getSupportedExtensions can return it directly.
     */
    ImageFormat(String... extensions) {
        this.supportedFileExtensions = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(extensions)));
    }

    public boolean isSupportedExtension(String fileExtension) {
        // String.valueOf turns a null input into "null", so a null extension simply matches
        // nothing instead of throwing.
        return this.supportedFileExtensions.contains(String.valueOf(fileExtension).toLowerCase());
    }

    @Nonnull
    public Set<String> getSupportedExtensions() {
        return this.supportedFileExtensions;
    }

    /**
     * Get the image format by file extension.
     * @param fileExtension for which an image format should be returned
     * @return the image format for the given extension
     * @throws IllegalArgumentException if the extension is not supported by any format
     */
    @Nonnull
    public static ImageFormat forExtension(String fileExtension) throws IllegalArgumentException {
        // Returns the first match in declaration order, so an extension must not appear under two
        // constants; "JPEG" gives JPEG and "ico" gives ICON.
        for (ImageFormat currentFormat : values()) {
            if (currentFormat.isSupportedExtension(fileExtension)) {
                return currentFormat;
            }
        }
        // A null input ends here too, with the message beginning "null".
        throw new IllegalArgumentException(fileExtension + " is not supported file extension for any image format.");
    }

}
