package com.vmware.horizon.directory.ldap;

/**
 * Turns a binary Windows security identifier (objectSid) into its "S-1-..." text form.
 */
public final class SidConverter {

    private SidConverter() {
    }

    public static String decodeSID(byte[] sid) {
        StringBuilder sb = new StringBuilder("S-");
        sb.append(sid[0] & 0xFF);
        int subAuthorityCount = sid[1] & 0xFF;
        // 48-bit identifier authority, big endian
        long authority = 0;
        for (int i = 2; i <= 7; i++) {
            authority = (authority << 8) | (sid[i] & 0xFF);
        }
        sb.append('-').append(authority);
        // 32-bit sub-authorities, little endian
        for (int i = 0; i < subAuthorityCount; i++) {
            int offset = 8 + i * 4;
            long subAuthority = (sid[offset] & 0xFFL)
                    | ((sid[offset + 1] & 0xFFL) << 8)
                    | ((sid[offset + 2] & 0xFFL) << 16)
                    | ((sid[offset + 3] & 0xFFL) << 24);
            sb.append('-').append(subAuthority);
        }
        return sb.toString();
    }
}
