/*
 * One named screen parameter with its values. It is written as a name element plus a values
 * wrapper that holds one value element per Value, in list order.
 */
package com.vmware.horizon.view.api.v90.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * One named parameter of an authentication screen with its values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Parameter {

	@XmlElement(name = "name")
	private String name;

	/**
	 * The list starts empty, so a parameter with no values still writes an empty values wrapper,
	 * while setValues(null) drops the wrapper altogether. The list is returned and set as is.
	 */
	@XmlElementWrapper(name = "values")
	@XmlElement(name = "value")
	private List<Value> values = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Value> getValues() {
		return values;
	}

	public void setValues(List<Value> values) {
		this.values = values;
	}

	@Override
	public boolean equals(final Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
