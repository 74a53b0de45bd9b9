/*
 * Names a tenant and a reservation region to identify one name reservation to remove, as a REST
 * media body. Both values are set together by the public constructor and have no setters; the
 * private no-argument constructor leaves them null for frameworks.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantNameReservationRemovalRequest extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME =
			"application/vnd.vmware.horizon.manager.tenants.tenant.name.reservation.removal.request+json";
	private String tenantName;
	private String reservationRegion;

	private TenantNameReservationRemovalRequest() {
	}

	public TenantNameReservationRemovalRequest(String tenantName, String reservationRegion) {
		this.tenantName = tenantName;
		this.reservationRegion = reservationRegion;
	}

	public String getTenantName() {
		return this.tenantName;
	}

	public String getReservationRegion() {
		return this.reservationRegion;
	}
}
