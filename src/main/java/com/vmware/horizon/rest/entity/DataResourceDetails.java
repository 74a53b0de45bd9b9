/*
 * Tags a ResourceDetails as the data kind: the constructor stores TYPE, which is
 * ResourceType.DATA's name, "DATA", as the type.
 */
package com.vmware.horizon.rest.entity;

import com.vmware.horizon.common.api.components.entitlements.ResourceType;

import java.io.Serializable;

public class DataResourceDetails extends ResourceDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and not final, so a reassignment affects only instances built afterwards.
	 */
	public static String TYPE = ResourceType.DATA.toString();
	
	public DataResourceDetails() {
		super();
		setType(TYPE);
	}
}
