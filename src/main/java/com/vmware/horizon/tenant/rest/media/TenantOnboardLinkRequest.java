/*
 * Marks an onboarding request as the link variant under its own media type name, adding no fields
 * to the base request.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.common.api.EmailTemplate;
import com.vmware.horizon.tenant.model.TenantType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantOnboardLinkRequest extends TenantOnboardRequest {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.onboard.link.request+json";

    /**
     * Takes tenant type and both expiration values right after the name, while the base
     * constructor takes them last; the super call reorders them, so a new parameter must be placed
     * correctly in both lists.
     */
    public TenantOnboardLinkRequest(String tenantName,
                                    TenantType tenantType,
                                    Integer expirationPeriodInDays,
                                    Long expirationTimestamp,
                                    Admin admin,
                                    boolean connectorEnabled,
                                    EmailTemplate emailTemplate) {
        super(tenantName, admin, connectorEnabled, emailTemplate, tenantType, expirationPeriodInDays, expirationTimestamp);
    }

    private TenantOnboardLinkRequest() {
    }

}
