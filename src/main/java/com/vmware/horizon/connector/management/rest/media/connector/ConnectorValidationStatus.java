/*
 * Reports whether a connector connection checked out as valid, as a media type with one boxed
 * Boolean flag.
 */
package com.vmware.horizon.connector.management.rest.media.connector;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Connector validation status.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorValidationStatus extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.connector.validation.result+json";

	/**
	 * Boxed, so besides true and false it can be null, which is its value after the private
	 * constructor.
	 */
	private Boolean isConnectionValid;

	@SuppressWarnings("unused")
	private ConnectorValidationStatus() {

	}

	public ConnectorValidationStatus(Boolean isConnectionValid) {
		this.isConnectionValid = isConnectionValid;
	}

	public Boolean isConnectionValid() {
		return isConnectionValid;
	}

	/**
	 * Updates the same flag the constructor set.
	 */
	public void setConnectionValid(Boolean connectionValid) {
		isConnectionValid = connectionValid;
	}
}
