/*
 * Serves as the entry document of the entitlements API, advertising four related endpoints as
 * relation links instead of fields. Each setter adds a link under one fixed rel name, and the
 * matching getter reads it back by that name, so the rel constants are the only tie between them.
 * The getters are hidden from JSON because the URIs are already carried in the inherited link
 * collection.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class EntitlementsRoot extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware." + "horizon.manager.entitlements+json";

	/**
	 * Rel names shared by each setter and getter below; changing one changes the rel that addLink
	 * records and the name the getter looks up.
	 */
	public static final String REL_ENTITLEMENTS_SEARCH = "hw-entitlements-search";

	public static final String REL_ENTITLEMENTS_BULK_SEARCH = "hw-entitlements-bulksearch";

	public static final String REL_ENTITLEMENTS_DEFINITIONS = "hw-entitlements-definitions";

	public static final String REL_ENTITLEMENTS_APPROVALS = "hw-entitlements-approvals";

	/**
	 * Hidden from JSON; reads back the link that setEntitlementsSearchUri stored.
	 */
	@JsonIgnore
	public URI getEntitlementsSearchUri() {
		return getUri(REL_ENTITLEMENTS_SEARCH);
	}

	public void setEntitlementsSearchUri(URI entitlementsSearchUri) {
		addLink(REL_ENTITLEMENTS_SEARCH, new Link(entitlementsSearchUri));
	}

	@JsonIgnore
	public URI getEntitlementsBulkSearchUri() {
		return getUri(REL_ENTITLEMENTS_BULK_SEARCH);
	}

	/**
	 * Despite its parameter name, this stores the bulk search link, under
	 * REL_ENTITLEMENTS_BULK_SEARCH.
	 */
	public void setEntitlementsBulkSearchUri(URI entitlementsSearchUri) {
		addLink(REL_ENTITLEMENTS_BULK_SEARCH, new Link(entitlementsSearchUri));
	}

	@JsonIgnore
	public URI getEntitlementsDefinitionsUri() { return getUri(REL_ENTITLEMENTS_DEFINITIONS); }

	public void setEntitlementsDefinitionsUri(URI subjectEntitlementsDefinitionsUri) {
		addLink(REL_ENTITLEMENTS_DEFINITIONS, new Link(subjectEntitlementsDefinitionsUri));
	}

	@JsonIgnore
	public URI getEntitlementsApprovalsUri() {
		return getUri(REL_ENTITLEMENTS_APPROVALS);
	}

	public void setEntitlementsApprovalsUri(URI approvalsUri) {
		addLink(REL_ENTITLEMENTS_APPROVALS, new Link(approvalsUri));
	}

}
