/*
 * Holds the settings of a Desktone integration: the tenant host and port, the tenant admin
 * account, the domains to sync, the assertion consumer service URL, the tenant list, the sync
 * schedule, the default launch client and a default user list size, plus last-sync date, status
 * and tenant id, which carry no constraints. Bean Validation annotations set which values are
 * required and in what range. cloneWithoutSensitiveData masks passwords with a fixed placeholder
 * in a copy, and repopulateSensitiveData is its counterpart, copying real passwords from another
 * config wherever this one still holds that placeholder.
 */
package com.vmware.horizon.connector.model.resourcesync.desktone;

import com.vmware.horizon.common.utils.launchclients.LaunchClientType;
import com.vmware.horizon.connector.model.ConfigBean;
import com.vmware.horizon.connector.model.SyncSchedule;
import com.vmware.horizon.connector.model.resourcesync.IntegrationBaseConfig;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.constraints.Range;

/**
 * Model class used to persist and load desktone tenant data.
 */
public class DesktoneConfig extends IntegrationBaseConfig {
    private boolean enabled = false;

    @NotBlank
    private String desktoneTenantHost;
    @Range(min = 0, max = 65535)
    private Integer desktoneTenantPort = 443;
    @NotBlank
    private String tenantAdminUserName;
    @NotBlank
    private String tenantAdminPassword;
    @NotBlank
    private String tenantAdminDomain;
    @NotEmpty
    private List<String> domainsToSync;
    @NotBlank
    private String assertionConsumerServiceURL;
    /**
     * Starts empty, so at least one tenant must be added to pass validation; both password methods
     * walk this list.
     */
    @NotEmpty
    private List<DesktoneTenant> desktoneTenants = new ArrayList<>();
    @NotNull
    private SyncSchedule schedule = new SyncSchedule(SyncSchedule.Frequency.manually);
    /**
     * The default is the name of the NONE launch client type, a non-blank string, so an untouched
     * config passes this check.
     */
    @NotBlank(message = "app.defaultLaunchClient.invalid")
    private String defaultLaunchClient = LaunchClientType.NONE.name();
    /**
     * Public and also reachable through its getter and setter; defaults to 100 and must not be
     * null.
     */
    @NotNull
    public Integer defaultDaaSUserListSize = 100;

    private String lastSyncDate;
    private String lastSyncStatus;
    private String desktoneTenantId;

    public List<DesktoneTenant> getDesktoneTenants() {
        return desktoneTenants;
    }

    public void setDesktoneTenants(List<DesktoneTenant> desktoneTenants) {
        this.desktoneTenants = desktoneTenants;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<String> getDomainsToSync() {
        return domainsToSync;
    }

    public void setDomainsToSync(List<String> domainsToSync) {
        this.domainsToSync = domainsToSync;
    }

    public String getTenantAdminDomain() {
        return tenantAdminDomain;
    }

    public void setTenantAdminDomain(String tenantAdminDomain) {
        this.tenantAdminDomain = tenantAdminDomain;
    }

    public SyncSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(SyncSchedule schedule) {
        this.schedule = schedule;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getLastSyncStatus() {
        return lastSyncStatus;
    }

    public void setLastSyncStatus(String lastSyncStatus) {
        this.lastSyncStatus = lastSyncStatus;
    }

    public String getDesktoneTenantHost() {
        return desktoneTenantHost;
    }

    public void setDesktoneTenantHost(String desktoneTenantHost) {
        this.desktoneTenantHost = desktoneTenantHost;
    }

    public Integer getDesktoneTenantPort() {
        return desktoneTenantPort;
    }

    public void setDesktoneTenantPort(Integer desktoneTenantPort) {
        this.desktoneTenantPort = desktoneTenantPort;
    }

    public String getTenantAdminUserName() {
        return tenantAdminUserName;
    }

    public void setTenantAdminUserName(String tenantAdminUserName) {
        this.tenantAdminUserName = tenantAdminUserName;
    }

    public String getTenantAdminPassword() {
        return tenantAdminPassword;
    }

    public void setTenantAdminPassword(String tenantAdminPassword) {
        this.tenantAdminPassword = tenantAdminPassword;
    }

    public Integer getDefaultDaaSUserListSize() {
        return defaultDaaSUserListSize;
    }

    public void setDefaultDaaSUserListSize(Integer defaultDaaSUserListSize) {
        this.defaultDaaSUserListSize = defaultDaaSUserListSize;
    }

    /**
     * In the copy returned by clone(), replaces the config's own admin password and each tenant
     * admin password with a fixed placeholder. Null or empty passwords are left as they are, so
     * the copy still shows which tenants had none.
     */
    public ConfigBean cloneWithoutSensitiveData() {
        DesktoneConfig desktoneConfig = (DesktoneConfig) clone();
        if (!StringUtils.isEmpty(desktoneConfig.getTenantAdminPassword())) {
            desktoneConfig.setTenantAdminPassword("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_");
        }
        for (DesktoneTenant desktoneTenant : desktoneConfig.getDesktoneTenants()) {
            if (!StringUtils.isEmpty(desktoneTenant.getTenantAdminPassword())) {
                desktoneTenant.setTenantAdminPassword("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_");
            }
        }

        return desktoneConfig;
    }

    /**
     * The argument must be a DesktoneConfig, otherwise the cast throws ClassCastException. Only
     * passwords equal to the placeholder are replaced, so a password the caller typed anew is
     * kept, and a null or empty one stays as it is because it never equals the placeholder.
     */
    public void repopulateSensitiveData(ConfigBean configBean) {
        DesktoneConfig stateDesktoneConfig = (DesktoneConfig) configBean;
        if (StringUtils.equals(getTenantAdminPassword(), "_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_")) {
            setTenantAdminPassword(stateDesktoneConfig.getTenantAdminPassword());
        }
        // Tenants are paired by host ignoring case, so a tenant with host TENANT1 takes its
        // password from a stored tenant with host tenant1. A tenant with no match is left
        // untouched. If several stored tenants match, each one is applied in list order, so the
        // last match's values win, and two tenants whose hosts are both null also count as a
        // match.
        for (DesktoneTenant desktoneTenant : getDesktoneTenants()) {
            for (DesktoneTenant stateDesktoneTenant : stateDesktoneConfig.getDesktoneTenants()) {
                if (StringUtils.equalsIgnoreCase(desktoneTenant.getDesktoneTenantHost(),
                        stateDesktoneTenant.getDesktoneTenantHost())) {
                    desktoneTenant.repopulateSensitiveData(stateDesktoneTenant);
                }
            }
        }
    }

    public String getAssertionConsumerServiceURL() {
        return assertionConsumerServiceURL;
    }

    public void setAssertionConsumerServiceURL(String assertionConsumerServiceURL) {
        this.assertionConsumerServiceURL = assertionConsumerServiceURL;
    }

    public String getDefaultLaunchClient() {
        return defaultLaunchClient;
    }

    public void setDefaultLaunchClient(String defaultLaunchClient) {
        this.defaultLaunchClient = defaultLaunchClient;
    }

    public String getDesktoneTenantId() {
        return desktoneTenantId;
    }

    public void setDesktoneTenantId(String desktoneTenantId) {
        this.desktoneTenantId = desktoneTenantId;
    }
}
