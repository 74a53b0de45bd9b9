/*
 * Getter and setter contract for a user name and password pair.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

public interface BasicCredentialConfiguration {
    void setUserName(String userName);
    String getUserName();

    void setPassword(String password);
    String getPassword();
}
