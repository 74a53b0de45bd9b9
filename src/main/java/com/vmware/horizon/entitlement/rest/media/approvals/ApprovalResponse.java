/*
 * Carries the decision on an approval request: a yes/no flag plus a free-text message, both fixed
 * at construction and only read afterwards.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ApprovalResponse extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.approvals.response+json";
    /**
     * @deprecated use {@link #MEDIA_TYPE_NAME} instead.
     */
    @Deprecated
    public static final String OLD_MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.approvals.search.response+json";

    private boolean approved;
    private String message;

    //Reflection
    @SuppressWarnings("unused") private ApprovalResponse(){}

    public ApprovalResponse(boolean isApproved, String message){
        this();
        this.approved = isApproved;
        // The message is stored without a null check, so getMessage may return null.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isApproved() {
        return approved;
    }
}
