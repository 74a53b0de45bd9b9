/*
 * Holds string constants used as keys for lifecycle event data; there is no behaviour, and any
 * class that reads a constant gets its value inlined at compile time.
 */
package com.vmware.horizon.sg.util.admin;

public class AdminEntityLifecycleEventDataKeys {
    public static final String SPARE_POLICY = "sparePolicy";
    public static final String ERROR_VMS = "errorVMs";
    public static final String PROVISIONED_VMS = "provisionedVMs";
    public static final String OUTDATED_AGENT_VMS = "outdatedAgentVMs";
    public static final String AGENT_UPDATE_BADGE_LEVEL = "agentUpdateBadgeLevel";
    public static final String HDC = "hdc";
    public static final String TEMPLATE_CONNECTIVITY_STATUS = "templateConnectivityStatus";
    /**
     * Constant names and values differ in places: this key is "hibernateSettings", with no
     * template prefix.
     */
    public static final String TEMPLATE_HIBERNATE_SETTINGS = "hibernateSettings";
    public static final String TEMPLATE_SESSIONS_PER_VM = "sessionsPerVm";
    public static final String TEMPLATE_ATTRIBUTES = "templateAttributes";
}
