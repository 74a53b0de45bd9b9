/*
 * Outcomes a RadiusResponse reports for authentication and accounting exchanges.
 */
package com.vmware.horizon.adapters.radiusAdapter.model;

public enum RadiusResponseType
{
    ACCEPT, REJECT, CHALLENGE, TIMEOUT, FAILED, ACCT_OK;
}
