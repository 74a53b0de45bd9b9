/*
 * Wraps a single enterprise service record as a REST media object; the record is kept by reference
 * and its fields are flattened into this object's JSON.
 */
package com.vmware.horizon.rest.media.enterpriseservice;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Enterprise service instance data")
public class EnterpriseServiceMedia extends AbstractMediaType {

	/**
	 * Vendor media type naming this representation; the +json suffix marks a JSON-structured body.
	 */
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.enterpriseservice+json";

	@JsonUnwrapped
	private EnterpriseServiceTO enterpriseServiceTO;

	/**
	 * Default constructor
	 */
	private EnterpriseServiceMedia() {
	}

	/**
	 * Construct a new Media type representation for {@link EnterpriseServiceTO}
	 */
	public EnterpriseServiceMedia(EnterpriseServiceTO enterpriseServiceTO) {
		// Stores the given record itself, not a copy, so later changes to it show in what is
		// serialized.
		this.enterpriseServiceTO = enterpriseServiceTO;
	}

	public EnterpriseServiceTO getEnterpriseServiceTO() {
		return this.enterpriseServiceTO;
	}
}
