package com.vmware.horizon.api.v2.catalog.xenapp;

/**
 * The plain XenApp resource type: its parent's settings and the browser name of the application.
 */
public class XenAppResourceInfo extends AbstractXenAppResourceInfo
{
    private String browserName;

    public String getBrowserName()
    {
        return this.browserName;
    }

    public void setBrowserName(String browserName)
    {
        this.browserName = browserName;
    }
}
