/*
 * Lists enterprise service media objects as one REST listing representation, handing the list to
 * the listing base class.
 */
package com.vmware.horizon.rest.media.enterpriseservice;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import io.swagger.annotations.ApiModel;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Enterprise service instances")
public class EnterpriseServices extends AbstractListingMedia<EnterpriseServiceMedia> {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.enterprise.services+json";

	/**
	 * Default constructor
	 */
	private EnterpriseServices() {
	}

	/**
	 * Construct a new Media type representation for list of Enterprise service instances
	 */
	public EnterpriseServices(List<EnterpriseServiceMedia> enterpriseServices) {
		this();
		// The list goes to the inherited setter rather than a field here, so the base class owns
		// how items are stored and serialized.
		setItems(enterpriseServices);
	}
}
