/*
 * Adds a callback URI to the user name and password contract.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

public interface CallBackUriConfiguration extends BasicCredentialConfiguration{
    void setCallbackUri(String callbackUri);
    String getCallbackUri();
}
