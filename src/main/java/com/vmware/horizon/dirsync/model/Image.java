/*
 * Holds a user's photo bytes and compares photos by content, not by array identity.
 */
package com.vmware.horizon.dirsync.model;

import java.util.Arrays;

/**
 * A user's photo as read from the directory.
 */
public class Image {

    private final byte[] data;

    public Image(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares element by element, and two images with null data are equal.
        return o instanceof Image && Arrays.equals(data, ((Image) o).data);
    }

    @Override
    public int hashCode() {
        // Hashes the contents so equal images hash alike.
        return Arrays.hashCode(data);
    }
}
