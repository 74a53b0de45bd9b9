/*
 * Wraps a single tenant identifier as a REST media body; the public constructor and setter mark it
 * non-null, while the private no-argument constructor leaves it null until a framework sets it.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantInfo extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.info+json";

	private String tenantId;

	private TenantInfo() {

	}

	public TenantInfo(@Nonnull String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(@Nonnull String tenantId) {
		this.tenantId = tenantId;
	}
}
