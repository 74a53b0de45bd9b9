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

    private static Map<PageStatus, String> pageStatusToUrl = new HashMap<>();
    private final static String URL_BASE_1 = "/admin/wizard/";
    private final static String URL_BASE_2 = "/admin/designer/";
    static {
        pageStatusToUrl.put(DIRECTORY, TenantUrlUtils.pathJoin(URL_BASE_1, "directory/"));
        pageStatusToUrl.put(USERATTR, TenantUrlUtils.pathJoin(URL_BASE_2, "attributes/?isWizard=true"));
        pageStatusToUrl.put(USERS, TenantUrlUtils.pathJoin(URL_BASE_2, "users/"));
        pageStatusToUrl.put(GROUPS, TenantUrlUtils.pathJoin(URL_BASE_2, "groups/"));
        pageStatusToUrl.put(SCHEDULING, TenantUrlUtils.pathJoin(URL_BASE_2, "schedule/"));
        pageStatusToUrl.put(PUSH, TenantUrlUtils.pathJoin(URL_BASE_2, "confirmation/"));
    }

    public String getUrl() {
        return pageStatusToUrl.get(this);
    }
}
