/*
 * Wraps a list of entitlement definitions as a listing media body that Jackson and JAXB can
 * serialize, with three paging counters beside the items. The public constructor hands the list to
 * the inherited item storage, and the counters stay zero unless their setters are called. NON_NULL
 * inclusion drops only null properties, so zero counters are still written out. Unknown JSON
 * properties are ignored on read.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntitlementDefinitions extends AbstractListingMedia<EntitlementDefinition>{
	/**
	 * Two media type names, the second with v2 in its subtype; the class itself does not choose
	 * between them.
	 */
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware." +
			"horizon.manager.entitlements.definition.list+json";

	public static final String MEDIA_TYPE_NAME_V2 = "application/vnd.vmware." +
			"horizon.manager.entitlements.v2.definition.list+json";

	// the following three attributes describe a paginated response. If the response is not paginated
	// they are left at their default value.
	private long totalCount;
	private long totalPageNumber;
	private long currentPageNumber;

	/**
	 * The private no-argument constructor lets Jackson create the object reflectively before it
	 * fills the fields.
	 */
	@SuppressWarnings("unused")
	private EntitlementDefinitions()
	{
		// for jackson
	}

	public EntitlementDefinitions(List<EntitlementDefinition> entitlementDefinitions)
	{
		// Chaining to the no-argument constructor keeps one initialization path before the items
		// are stored.
		this();
		this.setItems(entitlementDefinitions);
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public long getTotalPageNumber() {
		return totalPageNumber;
	}

	public void setTotalPageNumber(long totalPageNumber) {
		this.totalPageNumber = totalPageNumber;
	}

	public long getCurrentPageNumber() {
		return currentPageNumber;
	}

	public void setCurrentPageNumber(long currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}
}
