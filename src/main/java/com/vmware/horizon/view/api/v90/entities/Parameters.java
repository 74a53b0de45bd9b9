/*
 * Content of a screen's params element: one param element per Parameter, written directly inside
 * params with no further wrapper, in list order.
 */
package com.vmware.horizon.view.api.v90.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The parameters of an authentication screen.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Parameters {

	/**
	 * Starts empty, so callers can add to getParameterList without a null check; the list is
	 * handed out and replaced as is, not copied.
	 */
	@XmlElement(name = "param")
	private List<Parameter> parameterList = new ArrayList<>();

	public List<Parameter> getParameterList() {
		return parameterList;
	}

	public void setParameterList(List<Parameter> parameterList) {
		this.parameterList = parameterList;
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
