/*
 * Carries the data a client sends to register an enterprise service, as a REST media object whose
 * registration fields sit at the top level of the JSON body rather than under a wrapper property.
 */
package com.vmware.horizon.rest.media.enterpriseservice;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceRegistrationInfo;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB roots this type in the same versioned namespace that the other enterprise service media
 * types use.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Enterprise service instance data for registration")
public class EnterpriseServiceRegistrationRequestMedia extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.enterpriseservice.request+json";

	/**
	 * Jackson merges this object's properties into the enclosing JSON, so the request body is just
	 * the registration fields.
	 */
	@JsonUnwrapped
	private EnterpriseServiceRegistrationInfo enterpriseServiceRegistrationInfo;

	/**
	 * Default constructor
	 */
	private EnterpriseServiceRegistrationRequestMedia() {
	}

	/**
	 * Construct a new Media type representation for {@link EnterpriseServiceRegistrationInfo}
	 */
	public EnterpriseServiceRegistrationRequestMedia(EnterpriseServiceRegistrationInfo enterpriseServiceRegistrationInfo) {
		this.enterpriseServiceRegistrationInfo = enterpriseServiceRegistrationInfo;
	}

	public EnterpriseServiceRegistrationInfo getEnterpriseServiceRegistrationInfo() {
		return this.enterpriseServiceRegistrationInfo;
	}
}
