package com.vmware.horizon.catalog.rest.media.subscription;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.HashMap;
import java.util.Map;

/**
 * Representation of a subscription and application access policy lookup request.
 * Request to get matching subscription and Application Access Policy for the client information.
 *
 */

public class SubscriptionAndAccessPolicyLookupRequest extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.user.subscription.access.policy.lookup.request+json";
	private String clientIpAddress;
	private String suiteToken;
	private String userAgent;
	private boolean isWindows10Enrollment;
	/**
	 * Initialised here so the getter returns a map, not null, for every constructor. There is no
	 * setter, so callers add parameters through the live map the getter returns.
	 */
	private Map<String, String>	requestParameters = new HashMap<String, String>();

	public SubscriptionAndAccessPolicyLookupRequest()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param clientIpAddress IP address from where the call is originated
	 * @param suiteToken Suite Token from Workspace portal
	 * @param userAgent User Agent of client calling Workspace portal
	 */
	public SubscriptionAndAccessPolicyLookupRequest(String clientIpAddress, String suiteToken, String userAgent)
	{
		// Defaults the Windows 10 enrollment flag to false; Boolean.FALSE is unboxed to the
		// primitive parameter.
		this(clientIpAddress, suiteToken, userAgent, Boolean.FALSE);
	}

	public SubscriptionAndAccessPolicyLookupRequest(String clientIpAddress, String suiteToken, String userAgent, boolean isWindows10Enrollment)
	{
		super();
		this.clientIpAddress = clientIpAddress;
		this.suiteToken = suiteToken;
		this.userAgent = userAgent;
		this.isWindows10Enrollment = isWindows10Enrollment;
	}

	public String getClientIpAddress()
	{
		return this.clientIpAddress;
	}

	public String getSuiteToken()
	{
		return this.suiteToken;
	}

	public String getUserAgent()
	{
		return this.userAgent;
	}

	public boolean isWindows10Enrollment() {
		return isWindows10Enrollment;
	}

	public void setWindows10Enrollment(boolean windows10Enrollment) {
		isWindows10Enrollment = windows10Enrollment;
	}

	public Map<String, String> getRequestParameters() {
		return requestParameters;
	}
}
