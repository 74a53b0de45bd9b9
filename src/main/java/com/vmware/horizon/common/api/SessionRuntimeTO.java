/*
 * Carries a session refresh length as a boxed Long, so it reads null until set; CACHE_ID gives a
 * fixed cache name.
 */
package com.vmware.horizon.common.api;

public class SessionRuntimeTO
{
    public final static String CACHE_ID = "SessionRuntimeTO-Cache";

    private Long sessionRefreshLength;

    public Long getSessionRefreshLength()
    {
        return sessionRefreshLength;
    }

    public void setSessionRefreshLength(Long sessionRefreshLength)
    {
        this.sessionRefreshLength = sessionRefreshLength;
    }
}
