/*
 * Presents one subject's entitlement definition as a REST media type by holding a
 * SubjectEntitlementsDefinitionTO and flattening its properties into the JSON body. Server code
 * builds it from the TO and reads it back through the getter. Jackson uses the private constructor
 * and fills the field from the flat properties.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.entitlement.model.SubjectEntitlementsDefinitionTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class SubjectEntitlementDefinition extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware." +
			"horizon.manager.entitlements.definition.subject+json";

	/**
	 * Unwrapped, so the TO's fields sit at the top level of this media type's JSON.
	 */
	@JsonUnwrapped
	private SubjectEntitlementsDefinitionTO subjectEntitlementsDefinitionTO;


	@SuppressWarnings("unused")
	private SubjectEntitlementDefinition() {
		// for jackson
	}

	public SubjectEntitlementDefinition(SubjectEntitlementsDefinitionTO subjectEntitlementsDefinitionTO) {
		this.subjectEntitlementsDefinitionTO = subjectEntitlementsDefinitionTO;
	}

	public SubjectEntitlementsDefinitionTO getSubjectEntitlementsDefinitionTO() {
		return subjectEntitlementsDefinitionTO;
	}

}
