package com.vmware.horizon.sg.clouddriver.utils;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class VmIdUtil {

    public static final int RADIX = 36;

    private VmIdUtil() {
    }

    public static int getOrdinal(String vmId) {
        try {
            // Parses only the last three characters as base 36, in either case, e.g. "0A1" gives
            // 361.
            String ordinal = vmId.substring(vmId.length() - 3);
            return Integer.parseInt(ordinal, RADIX);
        } catch (Exception e) {
            log.warn("[{}] Fail identifying ordinal from VM ID: {}", vmId, e.toString());
            return -1;
        }
    }

    /**
     * Generate a zero-padded 3-digit base-36 in uppercase suffix to the given
     * naming pattern.
     */
    public static String generateVmId(String namePattern, int index) {
        return generateVmId(namePattern, index, true);
    }

    /**
     * Generate a zero-padded 3-digit base-36 in uppercase/lowercase suffix to
     * the given naming pattern. Digits in the suffix can be uppercase or
     * lowercase based on the input parameter.
     */
    public static String generateVmId(String namePattern, int index, boolean uppercaseSuffix) {
        String suffix = Integer.toString(index, RADIX);
        suffix = uppercaseSuffix ? suffix.toUpperCase() : suffix.toLowerCase();

        int suffixLength = suffix.length();
        if (suffixLength < 3) {
            // Zero-pads to three digits, e.g. index 10 gives "A", then "00A"; indexes of 46656 and
            // up stay longer.
            suffix = String.format("%0" + (3 - suffixLength) + "d", 0) + suffix;
        }

        return namePattern + suffix;
    }
}
