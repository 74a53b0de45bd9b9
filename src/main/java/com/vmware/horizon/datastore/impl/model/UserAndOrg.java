/*
 * Holds a user id and an org id as primitive ints. The org id is boxed to satisfy OrgAware, so
 * getOrgId never returns null.
 */
package com.vmware.horizon.datastore.impl.model;

public class UserAndOrg implements OrgAware {
    private int userId;
    private int orgId;

    public UserAndOrg(int userId, int orgId) {
        this.userId = userId;
        this.orgId = orgId;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public Integer getOrgId() {
        return orgId;
    }
}
