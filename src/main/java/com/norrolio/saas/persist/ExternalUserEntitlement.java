/*
 * Wraps an existing UserEntitlement in a subclass that also carries an external user id, an
 * approval-required flag and an approval message. The copy constructor passes the source's user,
 * organization, resource, activation, retry, configuration and approval values to the parent
 * constructor, then copies id, timestamp and created date through setters. The three extra fields
 * start as null, false and null and must be set afterwards. A null source fails with a
 * NullPointerException on the first getter call.
 */
package com.norrolio.saas.persist;

import com.vmware.horizon.entitlement.persist.entity.UserEntitlement;

public class ExternalUserEntitlement extends UserEntitlement {


    private String externalUserId;
    private boolean isApprovalRequired;

    /**
     * Special copy constructor
     * 
     * @param userEntitlement entitlement to copy
     */
    public ExternalUserEntitlement(UserEntitlement userEntitlement) {
        // call UserEntitlement constructor
        super(userEntitlement.getUserId(), userEntitlement.getOrgId(), userEntitlement.getResourceUuid(), userEntitlement
                .getActivationPolicy(), userEntitlement.getActivationState(), userEntitlement.getRetryStamp(), userEntitlement
                .getConfigurationState(), userEntitlement.getApprovalRequestId(),
                userEntitlement.getDeviceApprovalsById());
        // copy encapsulated fields
        setId(userEntitlement.getId());
        // Id, timestamp and created date are not parent constructor arguments, so they are copied
        // here to make the copy keep the source's identity and times.
        setTimestamp(userEntitlement.getTimestamp());
        setCreatedDate(userEntitlement.getCreatedDate());

    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public boolean isApprovalRequired() {
        return isApprovalRequired;
    }

    public void setApprovalRequired(boolean isApprovalRequired) {
        this.isApprovalRequired = isApprovalRequired;
    }
    
    private String approvalMessage;

    public String getApprovalMessage() {
        return approvalMessage;
    }

    public void setApprovalMessage(String approvalMessage) {
        this.approvalMessage = approvalMessage;
    }
    
}
