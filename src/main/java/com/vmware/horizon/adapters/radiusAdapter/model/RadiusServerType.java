package com.vmware.horizon.adapters.radiusAdapter.model;

/**
 * Indicates whether the Radius server configuration is for Primary or Secondary.
 */
public enum RadiusServerType
{
    /**
     * PRIMARY is the default in RadiusServerConfig. SECONDARY selects the "_2" error message keys.
     */
    PRIMARY(1), SECONDARY(2);

    private final int number;

    RadiusServerType(int n)
    {
        number = n;
    }

    public int getNumber()
    {
        return number;
    }
}
