/*
 * Lists eleven constant names, Title through GroupUUIDs, covering pod, client access and JWT
 * settings.
 */
package com.vmware.horizon.catalog.rest.media.view;

public enum ViewPodAccessPolicyAttributes
{
	Title,
	NetworkUUID,
	ClientAccessURL,
	ClientAccessPort,
	ViewPodGUID,
	ViewPodPrimaryBroker,
	IsCPA,
	ProfileID,
	WrapArtifactInJWT,
	AudienceInJWT,
	GroupUUIDs
}
