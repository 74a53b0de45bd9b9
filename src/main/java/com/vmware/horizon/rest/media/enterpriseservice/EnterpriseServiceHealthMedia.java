/*
 * Wraps one health record of an enterprise service as a REST media object, so that JSON output
 * carries the record's own fields at the top level and JAXB can treat the class as a root element
 * in the shared namespace.
 */
package com.vmware.horizon.rest.media.enterpriseservice;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceHealthTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Enterprise service instance health info")
public class EnterpriseServiceHealthMedia extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.enterpriseservice.health+json";

	/**
	 * Unwrapped, so Jackson writes the record's properties straight into this object's JSON
	 * instead of under a nested property.
	 */
	@JsonUnwrapped
	private EnterpriseServiceHealthTO enterpriseServiceHealthTO;

	/**
	 * Default constructor
	 */
	private EnterpriseServiceHealthMedia() {
	}

	/**
	 * Construct a new Media type representation for {@link EnterpriseServiceHealthTO}
	 */
	public EnterpriseServiceHealthMedia(EnterpriseServiceHealthTO enterpriseServiceTO) {
		this.enterpriseServiceHealthTO = enterpriseServiceTO;
	}

	public EnterpriseServiceHealthTO getEnterpriseServiceHealthTO() {
		return this.enterpriseServiceHealthTO;
	}
}
