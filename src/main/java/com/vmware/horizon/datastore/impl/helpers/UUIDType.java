package com.vmware.horizon.datastore.impl.helpers;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The binary form of a {@link UUID} that queries bind: 16 bytes, the most significant long, then the
 * least significant long, both big-endian.
 */
public class UUIDType {

    public static byte[] convertUUID(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
    }
}
