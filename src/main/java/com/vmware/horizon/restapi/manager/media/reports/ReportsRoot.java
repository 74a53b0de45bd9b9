/*
 * Holds the locations of the available reports, each stored as a link in the inherited link
 * collection rather than in a field of its own. Every report has a private relation-name constant
 * and a getter/setter pair. The setter wraps the URI in a Link and passes it to addLink under that
 * name. The getter asks getUri for the same name. The getters carry @JsonIgnore, so Jackson does
 * not write them as separate JSON properties. A getter depends on its setter, or other code
 * calling addLink with the same name, having stored a link first.
 */
package com.vmware.horizon.restapi.manager.media.reports;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class ReportsRoot extends AbstractMediaType
{
	/**
	 * Public compile-time constant, so it can be used wherever a constant expression is needed,
	 * such as annotation values, to name this representation's media type.
	 */
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.reports+json";

	/**
	 * Relation names that act as lookup keys. Each getter/setter pair shares one constant, so
	 * changing a value changes the key for both, and a link already stored under the old name is
	 * no longer found by the getter.
	 */
	private static final String REL_REPORTS_APP_USAGE = "hw-reports-app-usage";
	private static final String REL_REPORTS_APP_ENTITLEMENT = "hw-reports-app-entitlement";
	private static final String REL_REPORTS_APP_ACTIVITY = "hw-reports-app-activity";
	private static final String REL_REPORTS_ACTIVITY_SUMMARY = "hw-reports-activity-summary";
	private static final String REL_REPORTS_RECENT_USERS = "hw-reports-recent-users";
	private static final String REL_REPORTS_LOGIN_CHART = "hw-reports-login-chart";
	private static final String REL_REPORTS_RESOURCETYPE_LAUNCH = "hw-reports-resourcetype-launch";
	private static final String REL_REPORTS_USER_GROUP_APP_DEVICES_COUNT = "hw-reports-users-groups-resources-devices-count";
	private static final String REL_REPORTS_RESOURCETYPE_LAUNCH_FOR_DAYS = "hw-reports-resource-type-launch-for-days";
	private static final String REL_REPORTS_APP_ADOPTION = "hw-reports-app-adoption";
	private static final String REL_REPORTS_AUDIT = "hw-reports-audit";
	private static final String REL_REPORTS_ROLES = "hw-reports-roles";
	private static final String REL_REPORTS_DEVICES = "hw-reports-devices";
	private static final String REL_REPORTS_RATE_LIMITED = "hw-reports-rate-limited";
	private static final String REL_REPORTS_THROTTLED = "hw-reports-throttled";
	private static final String REL_REPORTS_USAGE = "hw-reports-usage";



    /**
     * Returns whatever getUri yields for the app-usage relation; the result depends on an earlier
     * setAppUsageReportUri or another addLink under that name.
     */
    @JsonIgnore
    public URI getAppUsageReportUri()
    {
        return getUri(REL_REPORTS_APP_USAGE);
    }

    public void setAppUsageReportUri(URI appUsageReportUri)
    {
        // The URI is wrapped in a new Link before being registered, so what is stored under the
        // relation name is a Link and not the raw URI.
        addLink(REL_REPORTS_APP_USAGE, new Link(appUsageReportUri));
    }

    @JsonIgnore
    public URI getAppEntitlementReportUri()
    {
        return getUri(REL_REPORTS_APP_ENTITLEMENT);
    }

    public void setAppEntitlementReportUri(URI appEntitlementReportUri)
    {
        addLink(REL_REPORTS_APP_ENTITLEMENT, new Link(appEntitlementReportUri));
    }

    @JsonIgnore
    public URI getActivitySummaryReportUri()
    {
        return getUri(REL_REPORTS_ACTIVITY_SUMMARY);
    }

    public void setActivitySummaryReportUri(URI activitySummaryReportUri)
    {
        addLink(REL_REPORTS_ACTIVITY_SUMMARY, new Link(activitySummaryReportUri));
    }

    @JsonIgnore
    public URI getRecentUsersReportUri()
    {
        return getUri(REL_REPORTS_RECENT_USERS);
    }

    public void setRecentUsersReportUri(URI recentUserReportUri)
    {
        addLink(REL_REPORTS_RECENT_USERS, new Link(recentUserReportUri));
    }

    @JsonIgnore
    public URI getLoginChartReportUri()
    {
        return getUri(REL_REPORTS_LOGIN_CHART);
    }

    public void setLoginChartReportUri(URI loginChartReportUri)
    {
        addLink(REL_REPORTS_LOGIN_CHART, new Link(loginChartReportUri));
    }

    @JsonIgnore
    public URI getResourceTypeLaunchReportUri()
    {
        return getUri(REL_REPORTS_RESOURCETYPE_LAUNCH);
    }

    public void setResourceTypeLaunchReportUri(URI appResourceTypeLaunchReportUri)
    {
        addLink(REL_REPORTS_RESOURCETYPE_LAUNCH, new Link(appResourceTypeLaunchReportUri));
    }

    @JsonIgnore
    public URI getUserGroupAppDevicesCountReportUri()
    {
        return getUri(REL_REPORTS_USER_GROUP_APP_DEVICES_COUNT);
    }

    public void setUserGroupAppDevicesCountReportUri(URI countReportUri)
    {
        addLink(REL_REPORTS_USER_GROUP_APP_DEVICES_COUNT, new Link(countReportUri));
    }

    @JsonIgnore
    public URI getResourceTypeLaunchForDaysUri()
    {
        return getUri(REL_REPORTS_RESOURCETYPE_LAUNCH_FOR_DAYS);
    }

    /**
     * This setter's name lacks the Uri suffix its getter has, but both use the
     * resource-type-launch-for-days relation, so they still read and write the same link.
     */
    public void setResourceTypeLaunchForDays(URI appLaunchUri)
    {
        addLink(REL_REPORTS_RESOURCETYPE_LAUNCH_FOR_DAYS, new Link(appLaunchUri));
    }

    @JsonIgnore
    public URI getAppAdoptionReportUri()
    {
        return getUri(REL_REPORTS_APP_ADOPTION);
    }

    public void setAppAdoptionReportUri(URI appAdoptionReportUri)
    {
        addLink(REL_REPORTS_APP_ADOPTION, new Link(appAdoptionReportUri));
    }

    @JsonIgnore
    public URI getAuditReportUri(){
        return getUri(REL_REPORTS_AUDIT);
    }
    
    public void setAuditReportUri(URI auditReportUri){
        addLink(REL_REPORTS_AUDIT, new Link(auditReportUri));
    }
    
    @JsonIgnore
    public URI getRoleReportUri(){
        return getUri(REL_REPORTS_ROLES);
    }

    public void setRoleReportUri(URI roleReportUri){
        addLink(REL_REPORTS_ROLES, new Link(roleReportUri));
    }

    @JsonIgnore
    public URI getDevicesReportUri(){
        return getUri(REL_REPORTS_DEVICES);
    }

    public void setDevicesReportUri(URI devicesReportUri){
        addLink(REL_REPORTS_DEVICES, new Link(devicesReportUri));
    }


    @JsonIgnore
    public URI getAppActivityReportUri(){
        return getUri(REL_REPORTS_APP_ACTIVITY);
    }
    
    public void setAppActivityReportUri(URI appActivityReportUri){
        addLink(REL_REPORTS_APP_ACTIVITY, new Link(appActivityReportUri));
    }
    
    @JsonIgnore
    public URI getRateLimitedChartUri()
    {
    	return getUri(REL_REPORTS_RATE_LIMITED);
    }

    public void setRateLimitedChartUri(URI resource)
    {
    	addLink(REL_REPORTS_RATE_LIMITED, new Link(resource));
    }

    /**
     * Paired with setConcurrencyThrottledChartUri through the throttled relation name, even though
     * the method names mention concurrency and the constant does not.
     */
    @JsonIgnore
    public URI getConcurrencyThrottledChartUri()
    {
    	return getUri(REL_REPORTS_THROTTLED);
    }

    public void setConcurrencyThrottledChartUri(URI resource)
    {
    	addLink(REL_REPORTS_THROTTLED, new Link(resource));
    }

    /**
     * Uses the general usage relation, which is distinct from the app-usage relation read by
     * getAppUsageReportUri, so the two URIs are stored and looked up separately.
     */
    @JsonIgnore
    public URI getUsageRateChartUri()
    {
    	return getUri(REL_REPORTS_USAGE);
    }

    public void setUsageRateChartUri(URI resource)
    {
    	addLink(REL_REPORTS_USAGE, new Link(resource));
    }
}
