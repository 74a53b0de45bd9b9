/*
 * Lists four launch modes; ThinAppResourceInfo starts its preferred mode at DEFAULT.
 */
package com.vmware.horizon.api.v2.catalog;

public enum LaunchMode {
    RUN_FROM_SHARE,
    COPY_TO_LOCAL,
    HTTP_DOWNLOAD,
    DEFAULT
}
