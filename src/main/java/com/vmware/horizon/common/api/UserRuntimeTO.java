/*
 * Carries a user's numeric id and admin flag. Both are primitives, so an instance that was never
 * set reads as id 0 and not admin. CACHE_ID gives a fixed cache name.
 */
package com.vmware.horizon.common.api;

public class UserRuntimeTO
{
    public final static String CACHE_ID = "UserRuntimeTO-Cache";

    private int userId;
    private boolean userAdmin;

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public boolean isUserAdmin()
    {
        return userAdmin;
    }

    public void setUserAdmin(boolean userAdmin)
    {
        this.userAdmin = userAdmin;
    }
}
