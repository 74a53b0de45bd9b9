package com.vmware.horizon.view.api.v90.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One value of a parameter, written as the element's text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Value {

	@XmlValue
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
