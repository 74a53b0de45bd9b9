/*
 * Maps each page step to a fixed admin path, joined once at class load from a wizard or designer
 * base, so a caller asks a constant for its URL.
 */
package com.vmware.horizon.connector.mvc;

import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;

import java.util.HashMap;
import java.util.Map;

public enum PageStatus {

    DIRECTORY,
    USERATTR,
    USERS,
    GROUPS,
    SCHEDULING,
    PUSH;

    /**
     * Filled only by the static block below, with one entry for each constant.
     */
    private static Map<PageStatus, String> pageStatusToUrl = new HashMap<>();
    private final static String WIZARD_URL_BASE = "/admin/wizard/";
    private final static String DESIGNER_URL_BASE = "/admin/designer/";
    static {
        pageStatusToUrl.put(DIRECTORY, TenantUrlUtils.pathJoin(WIZARD_URL_BASE, "directory/"));
        // Only this path carries a query string, placed inside the segment given to pathJoin.
        pageStatusToUrl.put(USERATTR, TenantUrlUtils.pathJoin(DESIGNER_URL_BASE, "attributes/?isWizard=true"));
        pageStatusToUrl.put(USERS, TenantUrlUtils.pathJoin(DESIGNER_URL_BASE, "users/"));
        pageStatusToUrl.put(GROUPS, TenantUrlUtils.pathJoin(DESIGNER_URL_BASE, "groups/"));
        pageStatusToUrl.put(SCHEDULING, TenantUrlUtils.pathJoin(DESIGNER_URL_BASE, "schedule/"));
        pageStatusToUrl.put(PUSH, TenantUrlUtils.pathJoin(DESIGNER_URL_BASE, "confirmation/"));
    }

    /**
     * A lookup in the static map, which holds all six constants.
     */
    public String getUrl() {
        return pageStatusToUrl.get(this);
    }
}
