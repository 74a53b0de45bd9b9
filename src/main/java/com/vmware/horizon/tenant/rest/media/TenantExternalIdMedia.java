/*
 * Carries one optional external identifier for a tenant as a REST media body, with a length limit
 * checked by bean validation. The private no-argument constructor lets a framework create an empty
 * instance that the setter then fills.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.Length;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantExternalIdMedia extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME =
			"application/vnd.vmware.horizon.manager.tenants.externalid+json";
			
    /**
     * Bean validation rejects values longer than 255 characters with the message key shown; a null
     * value passes, since the length check applies only to present values.
     */
    @Length(min = 0, max = 255, message = "invalid.tenant.external.id")
    private String externalId;

    private TenantExternalIdMedia() {

    }

    public TenantExternalIdMedia(String externalId) {
        this.externalId = externalId;
    }

    @Nullable
    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(@Nullable String externalId) {
        this.externalId = externalId;
    }
}
