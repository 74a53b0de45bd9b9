/*
 * Holds the settings for syncing with one or more DesktoneTenant entries: connection and admin
 * credentials, domains, SSO endpoint, schedule and launch-client defaults, plus the last sync date
 * and status as text. cloneWithoutSensitiveData produces a copy whose passwords are replaced by a
 * fixed placeholder. repopulateSensitiveData later takes a config that may carry that placeholder
 * and restores the real passwords from a stored config. The two methods therefore work as a pair
 * and must use identical placeholder text.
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

    @NotEmpty
    private List<DesktoneTenant> desktoneTenants = new ArrayList<>();

    @NotNull
    private SyncSchedule schedule = new SyncSchedule(SyncSchedule.Frequency.manually);

    @NotBlank(message = "app.defaultLaunchClient.invalid")
    private String defaultLaunchClient = LaunchClientType.NONE.name();

    @NotNull
    public Integer defaultDaaSUserListSize = 100;

    /**
     * The sync date and status are plain strings with no format check here.
     */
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
     * Each non-empty tenant password, and a non-empty top-level admin password, is replaced with
     * the placeholder. Null or empty passwords
     * stay as they are, so repopulateSensitiveData leaves them alone. The placeholder must match
     * the literal in DesktoneTenant exactly, or masked passwords are never restored.
     */
    @Override
    public ConfigBean cloneWithoutSensitiveData() {
        // Masking is applied to the object clone() returns, not to this one; the cast assumes
        // clone yields a DesktoneConfig.
        DesktoneConfig desktoneConfig = (DesktoneConfig)(this.clone());
        // StringUtils.isEmpty is true only for null and "", so a password made of a single space
        // is still masked.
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

    @Override
    public void repopulateSensitiveData(ConfigBean configBean) {
        // The cast throws ClassCastException if the stored config is not a DesktoneConfig.
        DesktoneConfig stateDesktoneConfig = (DesktoneConfig) configBean;
        // Calling equals on the literal keeps a null current password from throwing; if the stored
        // password is also null, the restored value is null.
        if ("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_".equals(this.getTenantAdminPassword())) {
            this.setTenantAdminPassword(stateDesktoneConfig.getTenantAdminPassword());
        }
        // Tenants are matched by host ignoring case, and StringUtils.equalsIgnoreCase treats two
        // null hosts as a match; a tenant with no matching stored host keeps the placeholder. When
        // several stored tenants share a host, the first one restores the password and later ones
        // see a real password and change nothing, unless the stored value is itself the
        // placeholder.
        for(DesktoneTenant desktoneTenant : this.getDesktoneTenants()) {
            for(DesktoneTenant stateDesktoneTenant : stateDesktoneConfig.getDesktoneTenants()) {
                if(StringUtils.equalsIgnoreCase(desktoneTenant.getDesktoneTenantHost(), stateDesktoneTenant.getDesktoneTenantHost())) {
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
