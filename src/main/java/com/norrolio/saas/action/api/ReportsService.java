/*
 * Declares report generation for an organization. It covers license and resource usage statistics,
 * audit tables, application usage and adoption, and entitlement, user, group and role membership
 * tables. It also covers activity, login and launch charts, directory and resource sync results
 * and alerts, device, MFA and provisioning status tables, and rate-limit and throttle charts. Most
 * methods take an org id plus an optional locale, time-zone offset, paging and sorting string, and
 * return a ReportTable, ReportChart or list. Failures surface as MyOneLoginException or as
 * sync-specific search and not-found exceptions.
 */
package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.exception.ResourceSyncProfileSyncDataNotFoundException;
import com.norrolio.saas.exception.SyncAlertsSearchException;
import com.norrolio.saas.exception.SyncResultsNotFoundException;
import com.norrolio.saas.exception.SyncResultsSearchException;
import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.to.ApplicationReportTO;
import com.norrolio.saas.to.GroupTO;
import com.vmware.horizon.audit.model.EntitlementSyncResults;
import com.vmware.horizon.audit.model.ResourceSyncProfileAlert;
import com.vmware.horizon.audit.model.ResourceSyncResultSummary;
import com.vmware.horizon.audit.model.ResourceSyncResults;
import com.vmware.horizon.audit.model.SyncAlert;
import com.vmware.horizon.audit.model.SyncResult;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.entitlements.ApplicationType;
import com.vmware.horizon.common.api.components.report.ChartInterval;
import com.vmware.horizon.common.api.components.report.ReportChart;
import com.vmware.horizon.common.api.components.report.ReportTable;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.telemetry.rest.media.LoginAuditTO;
import com.vmware.vidm.audit.model.Audit;

import java.sql.Timestamp;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface ReportsService {

    /**
     * Date format pattern: abbreviated month name, day without zero padding, comma, four-digit
     * year. As an interface field it is implicitly public static final.
     */
    public final static String DAY_DATE_PATTERN = "MMM d, yyyy";
    /**
     * Extends the day pattern with a 24-hour hour and minutes, each two digits.
     */
    public static final String TIME_DATE_PATTERN = "MMM d, yyyy HH:mm";
    /**
     * Interface constants are implicitly public static final, so these two limits are shared with
     * every implementation and caller.
     */
    public final static int MAX_RECORDS = 5000;
    public static final int MAX_QUERY_RECORDS = 1000;

    /**
     * Generate application report with number of resources and license utilization for a tenant
     *
     * @param orgId  organization id
     * @param paging pagination info
     * @return list of application report records
     */
    public @Nonnull List<ApplicationReportTO> getApplicationLicenseReport(int orgId,@Nullable PagingInfo paging) throws MyOneLoginException;

    /**
     * Get number of resources and users with entitlements to them
     *
     * @param orgId organization id
     * @param types application types to query
     * @return number of resources and users with entitlements to them
     */
    public @Nonnull Pair<Integer,Long> getResourceUsageStats(int orgId,@Nullable EnumSet<ApplicationType> types) throws MyOneLoginException;
    /**
     * Generate audit report table for a tenant
     * @param org - organization
     * @param user - user to build report for
     * @param auditType - type of the report
     * @param action - specific audit action (login, logout, launch etc.)
     * @param startTime - optional start time
     * @param endTime - optional end time
     * @param objectType - audit object type (Launch_Type)
     * @param linkedObjectType - audit object type the initial audit object is linked to(Profile)
     * @param paging - optional pagination info
     * @param locale - optional locale for localized responses
     * @param timeZoneOffset - optional time zone offset
     * @param sorting - optional sorting order
     * @return audit report table
     */
    public @Nonnull ReportTable getAuditReport(@Nonnull OrganizationRuntime org,@Nullable String user,
                                               @Nullable Audit.Type auditType,@Nullable String action,
                                               @Nullable Long startTime,@Nullable Long endTime,
                                               @Nullable String objectType,@Nullable String linkedObjectType,
                                               @Nullable PagingInfo paging,@Nullable Locale locale,
                                               @Nullable Long timeZoneOffset,@Nullable String sorting) throws MyOneLoginException;

    /**
     * Get the list of audit object types
     * @return list of audit object types
     */
    public @Nonnull List<String> getAuditObjectTypes();

    /**
     * Get the list of audit linked object types
     * @return list of audit linked object types
     */
    public @Nonnull List<String> getAuditLinkedObjectTypes();


    /**
     * orgId may be null here. The applications list sits between startTime and endTime, an order
     * that differs from getAppAdoptionReport. The locale is required, and includeDetails is a
     * plain flag passed with it.
     */
    public @Nonnull ReportTable getApplicationUsageReport(@Nullable Integer orgId,@Nullable String searchTerm,@Nonnull ChartInterval interval,
                                                          long startTime,@Nonnull List<ApplicationReportTO> applications,long endTime,
                                                          boolean includeDetails,@Nonnull Locale locale,@Nullable String sorting) throws MyOneLoginException;

    /**
     * The groups to display are required, while the app id may be null.
     */
    public @Nonnull ReportTable getApplicationEntitlementReport(int orgId,@Nonnull List<GroupTO> groupsToDisplay,@Nullable UUID appId) throws MyOneLoginException;

    /**
     * Takes a ReportTable as an argument and returns an int, instead of returning a table like its
     * neighbours. Paging is optional.
     */
    public @Nonnull int getUsersReport(int orgId,ReportTable report,@Nonnull List<GroupTO> groupsToDisplay,@Nullable PagingInfo paging) throws MyOneLoginException;

    /**
     * groupId is optional. In getRoleMembershipReport below, both the role list and roleId may be
     * null.
     */
    public @Nonnull ReportTable getGroupMembershipReport(int orgId,@Nonnull List<GroupTO> groupsToDisplay,@Nullable Integer groupId) throws MyOneLoginException;

    public @Nonnull ReportTable getRoleMembershipReport(int orgId,@Nullable List<Integer> roles,@Nullable Integer roleId) throws MyOneLoginException;

    /**
     * timeZoneOffset is a required int here, whereas the chart and launch methods below take a
     * nullable Long. The locale is also required.
     */
    public @Nonnull ReportTable getActivitySummaryReport(int orgId,@Nonnull String user,@Nonnull ChartInterval interval,long startTime,int timeZoneOffset,@Nonnull Locale locale, @Nullable String sorting) throws MyOneLoginException;

    /**
     * Returns a ReportChart rather than a table. Locale, offset and sorting may all be null, but
     * the user and interval are required.
     */
    public @Nonnull ReportChart getLoginsChart(int orgId,@Nonnull String user,@Nonnull ChartInterval interval,long startTime,@Nullable Locale locale,@Nullable Long timeZoneOffsetTime,@Nullable String sorting) throws MyOneLoginException;

    /**
     * Takes the same parameters as getLoginsChart but produces a ReportTable.
     */
    public @Nonnull ReportTable getResourceTypeLaunchesReport(int orgId,@Nonnull String user,@Nonnull ChartInterval interval,long startTime,@Nullable Locale locale,@Nullable Long timeZoneOffset,@Nullable String sorting) throws MyOneLoginException;

    /**
     * Drops the time-zone offset that the previous report takes. Locale and sorting stay optional.
     */
    public @Nonnull ReportTable getTotalResourceTypeLaunchReport(int orgId,@Nonnull String user,@Nonnull ChartInterval interval,long startTime,@Nullable Locale locale,@Nullable String sorting) throws MyOneLoginException;

    /**
     * Here the apps come before startTime, and the interval sits between the start and end times.
     * Callers passing two longs must keep this order.
     */
    public @Nonnull ReportTable getAppAdoptionReport(int orgId,@Nonnull String user,@Nonnull List<ApplicationReportTO> apps,long startTime,@Nonnull ChartInterval interval,long endTime,@Nullable Locale locale,@Nullable String sorting) throws MyOneLoginException;

    /**
     * Profile and sync run are both identified by UUIDs. Search failures surface as
     * SyncAlertsSearchException, and the returned list carries no nullness annotation.
     */
    public List<SyncAlert> getSyncAlerts(int orgId,@Nonnull String user,@Nonnull UUID profileId,@Nonnull UUID syncId,@Nullable PagingInfo paging,@Nullable String sorting) throws SyncAlertsSearchException;

    /**
     * Lists the results for one profile UUID as a non-null list. Failures raise
     * SyncResultsSearchException.
     */
    public @Nonnull List<SyncResult> getSyncResults(int orgId,@Nonnull String user,@Nonnull UUID profileId,@Nullable PagingInfo paging,@Nullable String sorting) throws SyncResultsSearchException;

    /**
     * The resource sync queries identify the profile by an int rather than a UUID and filter from
     * a Timestamp start date. They can also raise ResourceSyncProfileSyncDataNotFoundException.
     */
    public List<ResourceSyncProfileAlert> getResourceSyncAlerts(int orgId,@Nonnull String searchTerm,int profileId,@Nonnull Timestamp startDate,@Nullable PagingInfo paging,@Nullable String sorting) throws SyncAlertsSearchException, ResourceSyncProfileSyncDataNotFoundException;

    /**
     * Adds required resource and org name filters to the resource sync query.
     */
    public @Nonnull List<ResourceSyncResults> getResourceSyncResults(int orgId,int profileId,@Nonnull String searchTerm,@Nonnull Timestamp startDate,@Nonnull String resource,@Nonnull String orgName,
                                                                      @Nullable PagingInfo paging,@Nullable String sorting)
            throws SyncResultsSearchException, ResourceSyncProfileSyncDataNotFoundException;

    /**
     * startDate may be null here, unlike the other resource sync queries.
     */
    public @Nonnull List<ResourceSyncResultSummary> getResourceSyncResultSummary(int orgId,int profileId,@Nonnull String searchTerm,@Nullable Timestamp startDate,
                                                                                     @Nullable PagingInfo paging,@Nullable String sorting)
            throws SyncResultsSearchException, ResourceSyncProfileSyncDataNotFoundException;

    /**
     * Adds a required status string filter.
     */
    public @Nonnull List<EntitlementSyncResults> getEntitlementsSyncResultSummary(int orgId,int profileId,@Nonnull String searchTerm,@Nonnull Timestamp startDate,@Nonnull String status,
                                                                                      @Nullable PagingInfo paging,@Nullable String sorting)
            throws SyncResultsSearchException, ResourceSyncProfileSyncDataNotFoundException;

    /**
     * Fetches one sync result, reporting a missing result through SyncResultsNotFoundException,
     * which is separate from the search exception.
     */
    public @Nonnull SyncResult getSyncResult(int orgId,@Nonnull String user,@Nonnull UUID profileID,@Nonnull UUID syncID,@Nullable String sorting) throws SyncResultsSearchException, SyncResultsNotFoundException;

    /**
     * The platform is an int filter, and the time-zone offset may be null.
     */
    public @Nonnull ReportTable getUserDeviceReport(int orgId,@Nonnull String searchTerm,int platform,@Nullable PagingInfo paging,@Nullable Long timeZoneOffsetParam,@Nullable String sorting) throws MyOneLoginException;

    /**
     * Takes the same parameters as getUserDeviceReport.
     */
    public @Nonnull ReportTable getApplicationActivityReport(int orgId,@Nonnull String searchTerm,int platform,@Nullable PagingInfo paging,@Nullable Long timeZoneOffset,@Nullable String sorting) throws MyOneLoginException;

    /**
     * Takes only the org id and declares no checked exception.
     */
    public @Nonnull ReportTable getMfaReport(int orgId);

    /**
     * Keyed by a profile UUID. Neither this nor the group variant below annotates its result as
     * non-null.
     */
    public ReportTable getProvisioningStatusReport(int orgId,@Nonnull UUID profileId);

    public ReportTable getGroupProvisioningStatusReport(int orgId,@Nonnull UUID profileId);

    /**
     * Returns String keys mapped to Long values. The locale is required, while sorting carries no
     * nullness annotation. getLaunchedApps below has the same shape.
     */
    public Map<String,Long> getActiveLogins(int orgId,@Nullable String searchValue,@Nonnull ChartInterval interval,long startTime,@Nonnull Locale locale, String sorting) throws MyOneLoginException;

    public Map<String,Long> getLaunchedApps(int orgId,@Nullable String searchValue,@Nonnull ChartInterval interval,long startTime,@Nonnull Locale locale, String sorting) throws MyOneLoginException;

    /**
     * Takes no time parameters, unlike the other login queries, and returns LoginAuditTO records.
     */
    public List<LoginAuditTO> getLoginsForPastWeek(int orgId,@Nonnull String searchValue,@Nullable String sorting) throws MyOneLoginException;

    /**
     * Identifies the tenant by an org name string, not an org id, and takes the start as a long
     * timestamp.
     */
    public @Nonnull ReportChart getRateLimitChart(@Nonnull String searchTerm,@Nonnull String orgName,@Nonnull ChartInterval interval,long startDateUnixTimestamp,@Nullable Locale locale,@Nullable Long timeZoneOffsetTime,@Nullable String sorting) throws MyOneLoginException;

    /**
     * Takes the same parameters as getRateLimitChart and also returns a ReportChart.
     */
    public @Nonnull ReportChart getConcurrencyThrottleChart(@Nonnull String searchTerm,@Nonnull String orgName,@Nonnull ChartInterval interval,long startDateUnixTimestamp,@Nullable Locale locale,@Nullable Long timeZoneOffsetTime,@Nullable String sorting) throws MyOneLoginException;

}
