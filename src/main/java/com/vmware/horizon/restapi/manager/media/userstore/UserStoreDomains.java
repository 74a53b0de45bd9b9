/*
 * Lists the tenant's user store domain names as a listing media of plain strings. The public
 * constructor hands the given list to setItems, and the private one lets deserializers build an
 * empty instance.
 */
package com.vmware.horizon.restapi.manager.media.userstore;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The domain names of the tenant's user stores.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserStoreDomains extends AbstractListingMedia<String> {
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.userstoredomain.list+json";

	private UserStoreDomains() {
	}

	public UserStoreDomains(List<String> domains) {
		this();
		// Sets only the items; unlike UserGroupList, no start index or total is set here.
		setItems(domains);
	}
}
