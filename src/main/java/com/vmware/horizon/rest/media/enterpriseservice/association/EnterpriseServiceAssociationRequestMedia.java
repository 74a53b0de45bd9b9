/*
 * Wraps the data used to associate an enterprise service with a tenant as a REST media object,
 * which Jackson serializes with the association fields flattened to the top level and JAXB treats
 * as a root element.
 */
package com.vmware.horizon.rest.media.enterpriseservice.association;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.model.enterpriseservice.association.EnterpriseServiceAssociationInfo;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Data for associating enterprise service to a tenant")
public class EnterpriseServiceAssociationRequestMedia extends AbstractMediaType {

	/**
	 * Media type for this request body; it uses a shorter es.association segment than the other
	 * enterprise service types.
	 */
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.es.association+json";

	@JsonUnwrapped
	private EnterpriseServiceAssociationInfo enterpriseServiceAssociationInfo;

	/**
	 * Default constructor
	 */
	private EnterpriseServiceAssociationRequestMedia() {
	}

	/**
	 * Construct a new Media type representation for {@link EnterpriseServiceAssociationInfo}
	 */
	public EnterpriseServiceAssociationRequestMedia(EnterpriseServiceAssociationInfo enterpriseServiceAssociationInfo) {
		// Keeps the caller's object by reference; nothing is checked here, so a null argument is
		// accepted.
		this.enterpriseServiceAssociationInfo = enterpriseServiceAssociationInfo;
	}

	public EnterpriseServiceAssociationInfo getEnterpriseServiceAssociationInfo() {
		return this.enterpriseServiceAssociationInfo;
	}
}
