/*
 * Joins type, org id and resource id with slashes, e.g. TEMPLATE/org1/42.
 */
package com.vmware.horizon.sg.util.admin;

public class AdminResourceUriGenerator {

    public static String generateURI(AdminResourceType resourceType, String orgId, String resourceId) {
        return String.format("%s/%s/%s", resourceType, orgId, resourceId);
    }
}
