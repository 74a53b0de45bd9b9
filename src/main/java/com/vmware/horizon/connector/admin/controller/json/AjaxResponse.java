/*
 * A JSON body for AJAX replies that carries a success flag and, when set, a redirect URL, message,
 * key and tenant state. The four reference fields are marked NON_NULL, so a reply built with only
 * some of them serializes without the others. The primitive success flag has no such marking. Each
 * constructor fills a different subset of fields. The default constructor and the setters let the
 * object be built empty and filled one field at a time.
 */
package com.vmware.horizon.connector.admin.controller.json;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vmware.horizon.connector.model.TenantStateId;

public final class AjaxResponse extends JsonBase {
    private boolean isSuccess;
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private String redirectUrl;
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private String message;
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private String key;
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private TenantStateId tenantStateId;

    public AjaxResponse() {
    }

    public AjaxResponse(boolean isSuccess, String url, String message) {
        this.isSuccess = isSuccess;
        this.redirectUrl = url;
        this.message = message;
    }

    public AjaxResponse(boolean isSuccess, String url, String key, String message) {
        // Chains to the three-argument constructor and then adds the key. Note that key comes
        // before message here but message is the third argument there, so a swapped call compiles
        // silently.
        this(isSuccess, url, message);
        this.key = key;
    }

    /**
     * Sets its fields directly instead of chaining, so key stays null and is left out of the JSON.
     */
    public AjaxResponse(TenantStateId tenantStateId, boolean isSuccess, String url, String message) {
        this.tenantStateId = tenantStateId;
        this.isSuccess = isSuccess;
        this.redirectUrl = url;
        this.message = message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getKey() {
        return key;
    }

    public TenantStateId getTenantStateId() {
        return tenantStateId;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTenantStateId(TenantStateId tenantStateId) {
        this.tenantStateId = tenantStateId;
    }
}
