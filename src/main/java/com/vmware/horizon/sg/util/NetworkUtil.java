package com.vmware.horizon.sg.util;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

public class NetworkUtil {

    /**
     * Returns the first 8 uppercase hex characters of the MD5 of "providerId-suffix", which is 32
     * bits of the digest, so different networks can share a hash. A blank subnetId still hashes,
     * as "providerId-".
     */
    public static String getNetworkHash(String providerId, String subnetId) {
        if (StringUtils.isBlank(providerId)) {
            throw new IllegalArgumentException("providerId must not be blank");
        }

        String hashInput = providerId + "-" + getSubnetSuffixFromResourceId(subnetId);
        String fullMd5Hash = DigestUtils.md5Hex(hashInput).toUpperCase();
        return fullMd5Hash.substring(0, 8);
    }

    /**
     * Returns the resource's containing vnet name plus a :: plus the resource name. Expected to work for
     * azure resource IDs generally but does not do validation.
     */
    public static String getSubnetSuffixFromResourceId(String resourceId) {
        // Blank IDs give an empty suffix instead of an exception, unlike the providerId check in
        // getNetworkHash.
        if (StringUtils.isBlank(resourceId)) {
            return "";
        }

        // Get the last segment and the vnet name
        String[] segments = StringUtils.stripEnd(resourceId, "/").split("/", -1);
        if (segments.length == 0) {
            return "";
        }

        String subnetName = segments[segments.length - 1];
        if (segments.length < 3) {
            // Weird mis-formed resource name, abort
            return subnetName;
        }
        // For ".../virtualNetworks/vn1/subnets/sn1" this picks "vn1", giving "vn1::sn1".
        String vNetName = segments[segments.length - 3];
        if (StringUtils.isBlank(vNetName)) {
            return subnetName;
        }

        return String.format("%s::%s", vNetName, subnetName);
    }

}
