/*
 * Kinds of adaptor bundle; PROVISIONING is the only one defined.
 */
package com.vmware.horizon.common.api.components.adaptor;

public enum AdaptorBundleType {
    PROVISIONING;
}
