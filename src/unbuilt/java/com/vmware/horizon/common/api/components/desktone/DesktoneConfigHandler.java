/*
 * Static helpers that turn Desktone tenant settings, taken from either a resource sync profile or
 * a DesktoneConfig, into a federation configuration of broker entries; other helpers normalize
 * tenants or look them up by host. Both public builders call convertToDesktoneBrokerTOs and then
 * the private builder, which rejects an empty list and takes the audience and post URL from the
 * first broker. Conversion copies each tenant's metadata into its broker and then sets it to null
 * on the tenant, so the caller's tenant list is changed in place.
 */
package com.vmware.horizon.common.api.components.desktone;

import com.vmware.horizon.common.api.exception.InvalidFederationConfigurationException;
import com.vmware.horizon.connector.management.model.ResourceSyncProfileTO;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.model.resourcesync.DesktoneIntegrationConfig;
import com.vmware.horizon.connector.model.resourcesync.desktone.DesktoneConfig;
import com.vmware.horizon.connector.model.resourcesync.desktone.DesktoneTenant;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class DesktoneConfigHandler {
    private static final Logger LOGGER = LogManager.getLogger(DesktoneConfigHandler.class);

    public static DesktoneFederationConfigurationTO getDesktoneFederationConfigurationTO(@Nonnull ResourceSyncProfileTO resourceSyncProfileTO)
            throws InvalidFederationConfigurationException {
        // Assumes the profile's integration config is a DesktoneIntegrationConfig; any other type
        // throws ClassCastException.
        DesktoneIntegrationConfig desktoneIntegrationConfig = (DesktoneIntegrationConfig) resourceSyncProfileTO.getIntegrationConfig();
        List<DesktoneBrokerTO> desktoneBrokerTOs = convertToDesktoneBrokerTOs(desktoneIntegrationConfig.getDesktoneTenants(), resourceSyncProfileTO.getId());
        return getDesktoneFederationConfigurationTO(desktoneBrokerTOs);
    }

    private static DesktoneFederationConfigurationTO getDesktoneFederationConfigurationTO(List<DesktoneBrokerTO> desktoneBrokerTOs) throws InvalidFederationConfigurationException {
        // A null or empty list fails with the message key desktoneBrokers.null, because there
        // would be no first broker to read the ACS URL from.
        if (CollectionUtils.isEmpty(desktoneBrokerTOs)) {
            throw new InvalidFederationConfigurationException("desktoneBrokers.null");
        } else {
            DesktoneFederationConfigurationTO desktoneFederationConfigurationTO = new DesktoneFederationConfigurationTO();
            // Audience and post URL both come from the first broker's ACS URL; later brokers
            // appear only in the broker list.
            desktoneFederationConfigurationTO.setAudience(desktoneBrokerTOs.get(0).getAcsUrl());
            desktoneFederationConfigurationTO.setPostURL(desktoneBrokerTOs.get(0).getAcsUrl());
            desktoneFederationConfigurationTO.setDesktoneBrokers(desktoneBrokerTOs);
            return desktoneFederationConfigurationTO;
        }
    }

    public static DesktoneFederationConfigurationTO getDesktoneFederationConfigurationTO(@Nonnull DesktoneConfig desktoneConfig) throws InvalidFederationConfigurationException {
        List<DesktoneBrokerTO> desktoneBrokerTOs = convertToDesktoneBrokerTOs(desktoneConfig.getDesktoneTenants(), desktoneConfig.getProfileId());
        return getDesktoneFederationConfigurationTO(desktoneBrokerTOs);
    }

    //Convert domainstosync to upper case so that it does normalization
    public static void makeDomainsUpperCase(@Nonnull DesktoneConfig desktoneConfig) {
        // Replaces each tenant's domain list with a new upper-cased list, so [corp.local] becomes
        // [CORP.LOCAL]; a null or empty list is left as it is.
        for (DesktoneTenant desktoneTenant : desktoneConfig.getDesktoneTenants()) {
            List<String> domainsToSyncUpperCase = new ArrayList<>();
            List<String> domainsToSync = desktoneTenant.getDomainsToSync();
            if (CollectionUtils.isNotEmpty(domainsToSync)) {
                for (String domain : domainsToSync) {
                    domainsToSyncUpperCase.add(domain.toUpperCase());
                }
                desktoneTenant.setDomainsToSync(domainsToSyncUpperCase);
            }
            // The admin domain is upper-cased only when it is non-empty, so null and "" stay
            // unchanged.
            if (StringUtils.isNotEmpty(desktoneTenant.getTenantAdminDomain())) {
                desktoneTenant.setTenantAdminDomain(desktoneTenant.getTenantAdminDomain().toUpperCase());
            }

        }
    }

    public static DesktoneTenant getTenantWithGivenHost(@Nonnull DesktoneConfig desktoneConfig, @Nonnull String tenantHost) {
        return getDesktoneTenant(tenantHost, desktoneConfig.getDesktoneTenants());
    }

    public static DesktoneTenant getTenantWithGivenHost(@Nonnull DesktoneIntegrationConfig desktoneIntegrationConfig, @Nonnull String tenantHost) {
        return getDesktoneTenant(tenantHost, desktoneIntegrationConfig.getDesktoneTenants());
    }

    /**
     * Joins whatever the state ID's toString returns with the host and a hyphen; for example, 7
     * and host1 give "7-host1".
     */
    public static String getDesktoneTenantKey(@Nonnull TenantStateId tenantStateId, @Nonnull String tenantHost) {
        return tenantStateId + "-" + tenantHost;
    }

    /**
     * Builds one broker per tenant in list order and tags each broker with the given profile ID; a
     * null tenant list throws NullPointerException.
     */
    public static List<DesktoneBrokerTO> convertToDesktoneBrokerTOs(List<DesktoneTenant> desktoneTenants, Integer resourceSyncProfileId) {
        List<DesktoneBrokerTO> brokerTOs = new ArrayList<>();
        for (DesktoneTenant desktoneTenant : desktoneTenants) {
            DesktoneBrokerTO desktoneBrokerTO = new DesktoneBrokerTO();
            // The admin URL is https, then the tenant host, then the /horizonadmin path; the same
            // host also becomes the FQDN.
            desktoneBrokerTO.setAdminUrl("https://" + desktoneTenant.getDesktoneTenantHost() + "/horizonadmin");
            desktoneBrokerTO.setDistinguishedName("");
            desktoneBrokerTO.setFqdn(desktoneTenant.getDesktoneTenantHost());
            desktoneBrokerTO.setMetaDataUrl(desktoneTenant.getMetaDataUrl());
            desktoneBrokerTO.setMetadata(desktoneTenant.getMetadata());
            desktoneBrokerTO.setUsesTrustedCerts(desktoneTenant.isUsesTrustedCerts());
            // The port is stored as text, and a null tenant port throws NullPointerException here.
            desktoneBrokerTO.setPortNumber(desktoneTenant.getDesktoneTenantPort().toString());
            desktoneBrokerTO.setAcsUrl(desktoneTenant.getAssertionConsumerServiceURL());
            // Every broker built here is SAML-enabled, has version number 0 and an empty
            // distinguished name.
            desktoneBrokerTO.setSamlEnabled(true);
            desktoneBrokerTO.setVersionNumber(0);
            desktoneBrokerTO.setCertificateSSOEnabled(desktoneTenant.isCertificateSSOEnabled());
            desktoneBrokerTO.setNameIDValue(desktoneTenant.getNameIDValue());
            desktoneBrokerTO.setNameIDFormat(desktoneTenant.getNameIDFormat());
            desktoneBrokerTO.setResourceSyncProfileId(resourceSyncProfileId);
            brokerTOs.add(desktoneBrokerTO);
            desktoneTenant.setMetadata(null);
        }
        return brokerTOs;
    }

    private static DesktoneTenant getDesktoneTenant(@Nonnull String tenantHost, List<DesktoneTenant> desktoneTenants) {
        if (CollectionUtils.isNotEmpty(desktoneTenants)) {
            for (DesktoneTenant desktoneTenant : desktoneTenants) {
                // Compares hosts ignoring case, so HOST1 matches host1, and returns the first
                // match in list order.
                if (StringUtils.equalsIgnoreCase(desktoneTenant.getDesktoneTenantHost(), tenantHost)) {
                    return desktoneTenant;
                }
            }
        }
        // Reached when the list is null or empty or no host matches, and the caller then receives
        // null.
        LOGGER.error("Unexpected to reach here. DesktoneConfig contains no tenant with host: " + tenantHost);
        return null;
    }
}
