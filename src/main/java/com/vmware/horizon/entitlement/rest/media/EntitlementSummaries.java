/*
 * Wraps a list of entitlement summaries as a listing media body; the public constructor passes the
 * list to the inherited item storage and the private constructor exists for Jackson.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class EntitlementSummaries extends AbstractListingMedia<EntitlementSummary> {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware." +
			"horizon.manager.entitlements.entitlement.summary.list+json";

	@SuppressWarnings("unused")
	private EntitlementSummaries() {
		// for jackson
	}

	public EntitlementSummaries(
			List<EntitlementSummary> entitlements) {
		this();
		this.setItems(entitlements);
	}

}
