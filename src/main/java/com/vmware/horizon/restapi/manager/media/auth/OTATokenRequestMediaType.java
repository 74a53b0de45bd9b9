/*
 * Request body carrying an ota value and an associated resource string, both filled by setters
 * after no-argument construction. Unknown JSON properties are ignored.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class OTATokenRequestMediaType extends AbstractMediaType {

	public final static String MEDIA_TYPE_NAME =
			"application/vnd.vmware.horizon.manager.ota.token.request+json";

	private String ota;

	private String otaAffiliatedResource;


	/**
	 * Public so that Jackson and JAXB can create the object before the setters run. Both fields
	 * stay null until they are set.
	 */
	public OTATokenRequestMediaType()
	{
		super();
	}

	public String getOta() {
		return ota;
	}

	public void setOta(String ota) {
		this.ota = ota;
	}

	public String getOtaAffiliatedResource() {
		return otaAffiliatedResource;
	}

	public void setOtaAffiliatedResource(String otaAffiliatedResource) {
		this.otaAffiliatedResource = otaAffiliatedResource;
	}

}
