package com.vmware.horizon.view.api.v90.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The parameters of an authentication screen.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Parameters {

	@XmlElement(name = "param")
	private List<Parameter> parameterList = new ArrayList<>();

	public List<Parameter> getParameterList() {
		return parameterList;
	}

	public void setParameterList(List<Parameter> parameterList) {
		this.parameterList = parameterList;
	}
}
