package com.norrolio.saas.persist;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.to.OrganizationConfigTO;
import com.norrolio.saas.to.artifact.AllowedModulesArtifactType;
import com.norrolio.saas.to.artifact.BaseArtifactType;
import com.norrolio.saas.to.artifact.PositiveIntegerArtifactType;
import com.norrolio.saas.to.artifact.StringListArtifactType;
import com.norrolio.saas.to.artifact.SuppressLauncherPrefDialogArtifactType;
import com.norrolio.saas.to.artifact.UuidListArtifactType;
import com.vmware.horizon.common.api.token.JWSAlgorithm;
import com.vmware.horizon.tenant.model.ModuleType;
import com.vmware.horizon.tenant.model.TenantState;
import com.vmware.horizon.tenant.model.TenantType;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class OrganizationRuntime {

    private static final Logger log = Logger.getLogger(OrganizationRuntime.class);

    private final Organizations org;
    private final String organizationName;
    private final OrganizationConfigTO orgConf;
    private final OrganizationBranding branding;

    public static final String ENABLE_PEOPLE_SEARCH = "orgEnablePeopleSearch";

    private static final String ORG_FROM_EMAIL_ADDRESS = "orgFromEmailAddress";

    public static final String ENABLE_TELEMETRY="orgTelemetryOptOut";

    private static final String ORG_PEOPLE_SEARCH_DIRECTORY_ID = "orgPeopleSearchDirectoryId";
    /**
     * PS_DIRECTORY_NOT_CONFIGURED indicates the organization
     * has not configured the directory to be synced for PeopleSearch feature.
     */
    private static final UUID PS_DIRECTORY_NOT_CONFIGURED = null;
    private JWSAlgorithm suiteTokenEncryptionAlgorithm = null;

    private final ConcurrentHashMap runtimeCache = new ConcurrentHashMap();

    public OrganizationRuntime(@Nonnull Organizations organization, @Nonnull OrganizationConfigTO orgConf, @Nullable OrganizationBranding branding) {

        this.org = organization;
        this.organizationName = organization.getstrOrganization().toUpperCase();
        this.orgConf = orgConf;
        this.branding = branding;
    }

    @Nullable
    public JWSAlgorithm getSuiteTokenEncryptionAlgorithm() {
        return suiteTokenEncryptionAlgorithm;
    }

    public void setSuiteTokenEncryptionAlgorithm(@Nullable JWSAlgorithm suiteTokenEncryptionAlgorithm) {
        this.suiteTokenEncryptionAlgorithm = suiteTokenEncryptionAlgorithm;
    }

    public Object getFromCache(Object key) {
        return runtimeCache.get(key);
    }

    public Object removeFromCache(Object key) {
        return runtimeCache.remove(key);
    }

    public Object putToCache(Object key, Object value) {
        return runtimeCache.put(key, value);
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public Organizations getOrganization() {
        return org;
    }

    @Nonnull
    public OrganizationConfigTO getOrganizationConfig() {
        return orgConf;
    }

    public OrganizationBranding getBranding() throws MyOneLoginException {
        return branding;
    }

    public boolean isAccountStatusExpired() {
        return false;
    }

    public boolean isAccountStatusActive() {
        return true;
    }

    public boolean allowSelfEnrollment() {
        return orgConf.isTrue(OrganizationConfigTO.ConfigArtifact.ALLOW_SELF_ENROLLMENT);
    }

    public boolean allowSelfEnrollmentWithoutActivationcode() {
        return orgConf.isTrue(OrganizationConfigTO.ConfigArtifact.ALLOW_SELF_ENROLLMENT_WITHOUT_ACTIVATION_CODE);
    }

    public boolean isAllowCreateOrgs() {
        return orgConf.isTrue(OrganizationConfigTO.ConfigArtifact.ALLOW_CREATE_ORGS);
    }

    public Integer getOrganizationId() {
        return org.getId();
    }

    public Boolean displayEULA() {
        return orgConf.isTrue(OrganizationConfigTO.ConfigArtifact.ALLOW_EULA, true);
    }

    public Boolean showEmailAddresses() {
        return orgConf.isTrue(OrganizationConfigTO.ConfigArtifact.SHOW_EMAIL, true);
    }

    public String getWhiteLabel() {
        String bn = orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.WHITE_LABEL).getStringValue();
        if (bn == null){
            bn = "Horizon";
        }
        return bn;
    }

    public boolean isWhiteLabeled(){
        return StringUtils.isNotBlank(orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.WHITE_LABEL)
                .getStringValue());
    }

    public boolean isUsernameEmail() {
        return orgConf.isTrue(OrganizationConfigTO.ConfigArtifact.USERNAME_IS_EMAIL);
    }

    public boolean isModuleAllowed(@Nonnull ModuleType moduleType) {
        AllowedModulesArtifactType artifact = (AllowedModulesArtifactType)
                orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.ALLOWED_MODULES);
        List<ModuleType> allowedModules = artifact.getValue();
        return allowedModules.isEmpty() || allowedModules.contains(moduleType);
    }

    public boolean isReauthNeededForResource(@Nonnull UUID resourceUuid){
        UuidListArtifactType artifact = (UuidListArtifactType)
                orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.FORCEAUTH_RESOURCE_ID_LIST);
        List<UUID> reauthResourceIds = artifact.getValue();
        return !reauthResourceIds.isEmpty() && reauthResourceIds.contains(resourceUuid);
    }

    public int getCommunicationChannelTimeoutInSeconds() {
        PositiveIntegerArtifactType positiveIntegerArtifactType = (PositiveIntegerArtifactType)
                orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.COMMUNICATION_CHANNEL_TIMEOUT_IN_SECONDS);
        return positiveIntegerArtifactType.getValue();
    }

    public TenantType getTenantType() {
        return org.getTenantType();
    }

    /**
     * checks whether uniqueness constraint on the "userdomain" field of the User DTO is required. If set to
     * {@code true} then, API calls trying to set the same userdomain to multiple users (e.g. multiple users
     * with the same userdomain like "domain1") will fail. Uniqueness constraint will NOT be enforced if this config
     * flag is set to @code{false}
     *
     * @return - true, uniqueness constraint on the "userdomain" field of the User DTO is required, false otherwise
     */
    public boolean isUserDomainUniquenessEnabled() {
        return orgConf.isTrue(OrganizationConfigTO.ConfigArtifact.ENABLE_USER_DOMAIN_UNIQUENESS);
    }

  /**
     * checks whether uniqueness constraint on the "groupdomain" field of the Group DTO is required. If set to
     * {@code true} then, API calls trying to set the same groupdomain to multiple group (e.g. multiple group
     * with the same groupdomain like "domain1") will fail. Uniqueness constraint will NOT be enforced if this config
     * flag is set to @code{false}
     *
     * @return - true, uniqueness constraint on the "groupdomain" field of the Group DTO is required, false otherwise
     */
    public boolean isGroupDomainUniquenessEnabled() {
        return orgConf.isTrue(OrganizationConfigTO.ConfigArtifact.ENABLE_GROUP_DOMAIN_UNIQUENESS);
    }

    /**
     * Returns whether the redirect URI is white-listed for this tenant. It is assumed that the redirect URI is valid
     * and hence not checked for null or empty or invalid URIs.
     *
     * @param redirect the redirect URI
     * @return true if it is allowed, else false
     */
    public boolean isAllowedRedirect(@Nonnull String redirect) {
        List<String> allowedRedirects = ((StringListArtifactType) orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.ALLOWED_REDIRECTS)).getValue();

        if (allowedRedirects.isEmpty()) {
            // No redirect is allowed for tenants without predefined allowed redirects.
            return false;
        }

        boolean found = false;
        for (String allowedRedirect : allowedRedirects) {
            if (allowedRedirect.length() > 1 && allowedRedirect.startsWith("*") && allowedRedirect.endsWith("*")) {
                found = StringUtils.containsIgnoreCase(redirect, allowedRedirect.substring(1, allowedRedirect.length() - 1));
            } else if (allowedRedirect.endsWith("*")) {
                found = StringUtils.startsWithIgnoreCase(redirect, allowedRedirect.substring(0, allowedRedirect.length() - 1));
            } else if (allowedRedirect.startsWith("*")) {
                found = StringUtils.endsWithIgnoreCase(redirect, allowedRedirect.substring(1));
            } else {
                found = redirect.equalsIgnoreCase(allowedRedirect);
            }

            if (found) {
                break;
            }
        }
        return found;
    }

    public Integer getLauncherSuppressionPreference() {
        SuppressLauncherPrefDialogArtifactType launcherDialogSuppressionPreference = (SuppressLauncherPrefDialogArtifactType) orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.SUPPRESS_LAUNCH_PREFERENCE_DIALOG);
        return launcherDialogSuppressionPreference.getValue();
    }

    public boolean isTenantDeleted() {
        return TenantState.DELETED.equals(org.getTenantState());
    }

    public boolean isTenantSuspended() {
        return TenantState.SUSPENDED.equals(org.getTenantState());
    }

    public boolean isTenantInactive() {
        return isTenantSuspended() || isTenantDeleted();
    }

    public boolean isPeopleSearchFlagEnabled() {
        return getOrganizationConfig().isTrue(ENABLE_PEOPLE_SEARCH);
    }

    public boolean isGroupMembershipComputationEnabledAlwaysForSync() {
        return getOrganizationConfig().isTrue("orgEnableGroupMembershipComputationDuringSync");
    }

    public String getOrgFromEmailAddress() {
        BaseArtifactType artifact = orgConf.getArtifact(ORG_FROM_EMAIL_ADDRESS);
        return artifact.getStringValue();
    }

    public boolean isTelemetryOptOutEnabled() {
        return getOrganizationConfig().isTrue(ENABLE_TELEMETRY);
    }

    @Nullable
    public UUID getPeopleSearchDirectoryId() {
        String directoryId = getOrganizationConfig().getValue(ORG_PEOPLE_SEARCH_DIRECTORY_ID);
        try {
            if (directoryId != null && !StringUtils.isBlank(directoryId)) {
                return UUID.fromString(directoryId);
            }
            return PS_DIRECTORY_NOT_CONFIGURED;
        } catch (IllegalArgumentException e) {
            return PS_DIRECTORY_NOT_CONFIGURED;
        }
    }

}
