/*
 * Exposes one user's entitlement to a catalog item as a REST media type, backed by a single
 * EntitlementSummaryTO whose getters it delegates to. It can be built from that TO, from a full
 * EntitlementTO, or by Jackson from flat JSON properties through the private creator. Launch and
 * activate URIs are stored as relation links in the inherited link set rather than as fields, so
 * each setter and getter pair meets only through its rel name.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;
import com.vmware.horizon.entitlement.model.ActivationPolicy;
import com.vmware.horizon.entitlement.model.ActivationState;
import com.vmware.horizon.entitlement.model.EntitlementSummaryTO;
import com.vmware.horizon.entitlement.model.EntitlementTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class EntitlementSummary extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware." +
			"horizon.manager.entitlements.entitlement.summary+json";

	/**
	 * Relation names under which the launch and activate links are stored and later looked up.
	 */
	public static final String REL_LAUNCH = "hw-launch";
	public static final String REL_ACTIVATE = "hw-activate";

	@JsonUnwrapped
	@JsonIgnore
	private EntitlementSummaryTO entitlementSummary;

	protected EntitlementSummary(){
		//for jackson
	}

	@JsonCreator
	private EntitlementSummary(@JsonProperty("catalogItemId") UUID catalogItemId,
			@JsonProperty("userId") String userId,
			@JsonProperty("activationPolicy") ActivationPolicy activationPolicy,
			@JsonProperty("activationState") ActivationState activationState,
			@JsonProperty("perDeviceActivationRequired") Boolean deviceActivationRequired,
			@JsonProperty("deviceActivations") @JsonDeserialize(keyAs = String.class, contentAs = DeviceState.class)
                	Map<String, DeviceState> deviceActivations,
			@JsonProperty("isApprovalRequired") Boolean isApprovalRequired,
			@JsonProperty("approvalMessage") String approvalMessage){
		this(new EntitlementSummaryTO(null, catalogItemId, userId, activationPolicy, activationState,
				deviceActivationRequired, deviceActivations, isApprovalRequired, approvalMessage));
	}

	public EntitlementSummary(EntitlementSummaryTO entitlementSummary)
	{
		this.entitlementSummary = entitlementSummary;
	}

	/**
	 * Copies the summary fields out of a full entitlement TO, including the user auth data id that
	 * the JSON creator leaves null.
	 */
	public EntitlementSummary(EntitlementTO entitlementTO)
	{
		entitlementSummary = new EntitlementSummaryTO(entitlementTO.getUserAuthDataId(),
				entitlementTO.getCatalogItemId(), entitlementTO.getUserId(), entitlementTO.getActivationPolicy(),
				entitlementTO.getActivationState(), entitlementTO.isPerDeviceActivationRequired(),
				entitlementTO.getDeviceActivations(), entitlementTO.isApprovalRequired(), entitlementTO.getApprovalMessage());
	}

	public UUID getCatalogItemId()
	{
		return entitlementSummary.getCatalogItemId();
	}

	public String getUserId()
	{
		return entitlementSummary.getUserId();
	}

	public ActivationPolicy getActivationPolicy()
	{
		return entitlementSummary.getActivationPolicy();
	}

	public ActivationState getActivationState()
	{
		return entitlementSummary.getActivationState();
	}

	/**
	 * Kept out of JSON, so only server code that built the object from a TO sees a value here.
	 */
	@JsonIgnore
	public Integer getUserAuthDataId() {
		return entitlementSummary.getUserAuthDataId();
	}

	/**
	 * Adds a link under REL_ACTIVATE; getActivateURI reads it back through the same rel name.
	 */
	public void setActivateURI(URI activateURI) {
		this.addLink(REL_ACTIVATE, new Link(activateURI));
	}

	/**
	 * Hidden from JSON because the URI already travels in the link set.
	 */
	@JsonIgnore
	public URI getActivateURI() {
		return this.getUri(REL_ACTIVATE);
	}

	/**
	 * Adds a link under REL_LAUNCH, which getLaunchURI reads back by the same name.
	 */
	public void setLaunchURI(URI launchURI) {
		this.addLink(REL_LAUNCH, new Link(launchURI));
	}

	@JsonIgnore
	public URI getLaunchURI() {
		return this.getUri(REL_LAUNCH);
	}
}
