/*
 * Pairs each accounting action with the Acct-Status-Type code written into RADIUS accounting
 * requests.
 */
package com.vmware.horizon.adapters.radiusAdapter.model;

public enum RadiusAccountingAction
{
    START(1), STOP(2); // RFC2866 5.1 Acct-Status-Type
    private final int radiusCode;

    private RadiusAccountingAction(int radiusCode)
    {
        this.radiusCode = radiusCode;
    }

    public int getRadiusCode()
    {
        return this.radiusCode;
    }
}
