/*
 * Carries the filters and ordering for an entitlement search as a request media type. The public
 * constructor packs its seven nullable arguments into an EntitlementSearchCriteria, whose
 * properties Jackson flattens into this object's JSON. The getter hands that model on to the
 * caller. When Jackson builds the object through the private constructor, the field is filled from
 * the flat JSON properties instead.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.entitlement.model.ActivationState;
import com.vmware.horizon.entitlement.model.CatalogTypeGroup;
import com.vmware.horizon.entitlement.model.EntitlementSearchCriteria;
import com.vmware.horizon.entitlement.model.SortOrder;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class SearchCriteria extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware." + "horizon.manager.entitlements.search+json";
	
	/**
	 * Unwrapped, so the criteria's properties sit at the top level of the JSON rather than under a
	 * nested key.
	 */
	@JsonUnwrapped
	private EntitlementSearchCriteria entitlementSearchCriteria;

	@SuppressWarnings("unused")
	private  SearchCriteria() {
		// for Jackson
	}

	/**
	 * Any argument may be null. The arguments are passed on by position, so reordering either list
	 * would silently swap values of the same type; categories, includeAttributes and
	 * catalogItemIds are all List<String>.
	 */
	public SearchCriteria(@Nullable String nameFilter,
			@Nullable Set<CatalogTypeGroup> catalogTypeGroups,
			@Nullable List<String> categories,
			@Nullable Set<ActivationState> activationStates,
			@Nullable SortOrder sortOrder,
			@Nullable List<String> includeAttributes,
			@Nullable List<String> catalogItemIds){

		// Running the no-argument constructor first keeps initialization on the same path that
		// Jackson uses.
		this();
		this.entitlementSearchCriteria = new EntitlementSearchCriteria(nameFilter,
				catalogTypeGroups,
				categories,
				activationStates,
				sortOrder,
				includeAttributes,
				catalogItemIds);
	}

	public EntitlementSearchCriteria getEntitlementSearchCriteria() {
		return entitlementSearchCriteria;
	}
}
