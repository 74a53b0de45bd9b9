/*
 * Filters for searching approval requests: a required user id plus optional catalog item and
 * device ids, set once through the constructor and only read afterwards.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.NotBlank;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ApprovalsSearchCriteria extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.approvals.search.criteria+json";
    /**
     * Message key reported by bean validation when userId fails the NotBlank check.
     */
    public static final String ERROR_USERNAME_INVALID = "approval.request.search.username.invalid";

    /**
     * NotBlank rejects null, empty and whitespace-only values, so "  " fails just as null does;
     * the constructor itself accepts anything, and the check applies only when a validator runs.
     */
    @NotBlank(message = ERROR_USERNAME_INVALID)
    private String userId;
    private UUID catalogItemId;
    private String deviceId;

    //Reflection
    private ApprovalsSearchCriteria() {}

    public ApprovalsSearchCriteria(@Nonnull String userId, @Nullable UUID catalogItemId, @Nullable String deviceId){
        this();
        this.userId = userId;
        this.catalogItemId = catalogItemId;
        this.deviceId = deviceId;
    }

    @Nullable
    public UUID getCatalogItemId() {
        return catalogItemId;
    }

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    @Nonnull
    public String getUserId() {
        return userId;
    }
}
