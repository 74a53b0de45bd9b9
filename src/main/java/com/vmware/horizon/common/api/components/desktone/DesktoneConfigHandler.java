/*
 * Turns Desktone tenant settings into broker transfer objects and wraps them in a federation
 * configuration. The settings come either from a resource sync profile's integration config or
 * from a DesktoneConfig. Both public builders go through convertToDesktoneBrokerTOs and then the
 * private overload, which rejects an empty broker list and takes the audience and post URL from
 * the first broker. The other helpers upper-case tenant domains, find a tenant by host ignoring
 * case, and form a key from a tenant state id and a host. Conversion changes the tenant objects it
 * reads by clearing their metadata.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DesktoneConfigHandler {

   private static final Logger log = LoggerFactory.getLogger(DesktoneConfigHandler.class);

   public static DesktoneFederationConfigurationTO getDesktoneFederationConfigurationTO(@Nonnull
                                                                                          ResourceSyncProfileTO resourceSyncProfileTO)
         throws InvalidFederationConfigurationException {
      // The cast requires the profile's integration config to be a DesktoneIntegrationConfig; any
      // other type fails here with ClassCastException.
      DesktoneIntegrationConfig desktoneIntegrationConfig = (DesktoneIntegrationConfig) resourceSyncProfileTO
            .getIntegrationConfig();
      // The profile's id becomes each broker's resource sync profile id.
      List<DesktoneBrokerTO> desktoneBrokerTOs = convertToDesktoneBrokerTOs(
            desktoneIntegrationConfig.getDesktoneTenants(), resourceSyncProfileTO.getId());
      return getDesktoneFederationConfigurationTO(desktoneBrokerTOs);
   }

   private static DesktoneFederationConfigurationTO getDesktoneFederationConfigurationTO(List<DesktoneBrokerTO> desktoneBrokerTOs)
         throws InvalidFederationConfigurationException {
      // A tenant list with no entries yields no brokers, and that case is rejected here with the
      // message key desktoneBrokers.null.
      if (CollectionUtils.isEmpty(desktoneBrokerTOs)) {
         throw new InvalidFederationConfigurationException("desktoneBrokers.null");
      }

      DesktoneFederationConfigurationTO desktoneFederationConfigurationTO = new DesktoneFederationConfigurationTO();
      // Only the first broker's ACS URL is used, for both the audience and the post URL; with
      // brokers A and B, B's ACS URL does not appear at this level.
      desktoneFederationConfigurationTO.setAudience(desktoneBrokerTOs.get(0).getAcsUrl());
      desktoneFederationConfigurationTO.setPostURL(desktoneBrokerTOs.get(0).getAcsUrl());
      desktoneFederationConfigurationTO.setDesktoneBrokers(desktoneBrokerTOs);
      return desktoneFederationConfigurationTO;
   }

   public static DesktoneFederationConfigurationTO getDesktoneFederationConfigurationTO(@Nonnull
                                                                                           DesktoneConfig desktoneConfig)
         throws InvalidFederationConfigurationException {
      // Follows the same path as the profile-based overload, but reads the profile id from the
      // config itself.
      List<DesktoneBrokerTO> desktoneBrokerTOs = convertToDesktoneBrokerTOs(desktoneConfig.getDesktoneTenants(),
            desktoneConfig.getProfileId());
      return getDesktoneFederationConfigurationTO(desktoneBrokerTOs);
   }

   /**
    * Rewrites each tenant in place. A non-empty domain list is replaced by a new list of
    * upper-cased entries, so [corp.local] becomes [CORP.LOCAL], and a non-empty admin domain is
    * upper-cased. Null or empty values are left as they are.
    */
   public static void makeDomainsUpperCase(@Nonnull
                                              DesktoneConfig desktoneConfig) {
      for (DesktoneTenant desktoneTenant : desktoneConfig.getDesktoneTenants()) {
         List<String> domainsToSyncUpperCase = new ArrayList<>();
         List<String> domainsToSync = desktoneTenant.getDomainsToSync();
         if (CollectionUtils.isNotEmpty(domainsToSync)) {
            for (String domain : domainsToSync) {
               domainsToSyncUpperCase.add(domain.toUpperCase());
            }
            desktoneTenant.setDomainsToSync(domainsToSyncUpperCase);
         }
         if (StringUtils.isNotEmpty(desktoneTenant.getTenantAdminDomain())) {
            desktoneTenant.setTenantAdminDomain(desktoneTenant.getTenantAdminDomain().toUpperCase());
         }
      }
   }

   /**
    * Returns the first tenant whose host matches ignoring case, or null after an error log when
    * none does.
    */
   public static DesktoneTenant getTenantWithGivenHost(@Nonnull
                                                          DesktoneConfig desktoneConfig,
                                                       @Nonnull
                                                          String tenantHost) {
      return getDesktoneTenant(tenantHost, desktoneConfig.getDesktoneTenants());
   }

   public static DesktoneTenant getTenantWithGivenHost(@Nonnull
                                                          DesktoneIntegrationConfig desktoneIntegrationConfig,
                                                       @Nonnull
                                                          String tenantHost) {
      return getDesktoneTenant(tenantHost, desktoneIntegrationConfig.getDesktoneTenants());
   }

   public static String getDesktoneTenantKey(@Nonnull
                                                TenantStateId tenantStateId,
                                             @Nonnull
                                                String tenantHost) {
      // Joins the state id's string form and the host with a hyphen, so an id that renders as S1
      // and host h1 give S1-h1.
      return tenantStateId + "-" + tenantHost;
   }

   public static List<DesktoneBrokerTO> convertToDesktoneBrokerTOs(
         List<DesktoneTenant> desktoneTenants,
         Integer resourceSyncProfileId) {
      List<DesktoneBrokerTO> brokerTOs = new ArrayList<>();
      // Brokers come out in the tenants' order, so the first tenant supplies the federation-level
      // ACS URL. Because each tenant's metadata is cleared below, converting the same tenants a
      // second time yields brokers with null metadata.
      for (DesktoneTenant desktoneTenant : desktoneTenants) {
         DesktoneBrokerTO desktoneBrokerTO = new DesktoneBrokerTO();
         // The admin URL is built from the tenant host alone, always over https with the fixed
         // /horizonadmin path; the tenant port goes separately into portNumber.
         desktoneBrokerTO.setAdminUrl("https://" + desktoneTenant.getDesktoneTenantHost() + "/horizonadmin");
         desktoneBrokerTO.setDistinguishedName("");
         desktoneBrokerTO.setFqdn(desktoneTenant.getDesktoneTenantHost());
         desktoneBrokerTO.setMetaDataUrl(desktoneTenant.getMetaDataUrl());
         desktoneBrokerTO.setMetadata(desktoneTenant.getMetadata());
         desktoneBrokerTO.setUsesTrustedCerts(desktoneTenant.isUsesTrustedCerts());
         // The port is stored as text; a null port makes the toString call throw
         // NullPointerException.
         desktoneBrokerTO.setPortNumber(desktoneTenant.getDesktoneTenantPort().toString());
         desktoneBrokerTO.setAcsUrl(desktoneTenant.getAssertionConsumerServiceURL());
         // Every broker is marked SAML-enabled with version 0, whatever the tenant's settings.
         desktoneBrokerTO.setSamlEnabled(true);
         desktoneBrokerTO.setVersionNumber(0);
         desktoneBrokerTO.setCertificateSSOEnabled(desktoneTenant.isCertificateSSOEnabled());
         desktoneBrokerTO.setNameIDValue(desktoneTenant.getNameIDValue());
         desktoneBrokerTO.setNameIDFormat(desktoneTenant.getNameIDFormat());
         desktoneBrokerTO.setResourceSyncProfileId(resourceSyncProfileId);

         brokerTOs.add(desktoneBrokerTO);
         // the metadata now lives on the broker, so it is cleared from the tenant
         desktoneTenant.setMetadata(null);
      }
      return brokerTOs;
   }

   private static DesktoneTenant getDesktoneTenant(@Nonnull String tenantHost,
         List<DesktoneTenant> desktoneTenants) {
      // A null or empty list skips the search and falls through to the error log and the null
      // result.
      if (CollectionUtils.isNotEmpty(desktoneTenants)) {
         for(DesktoneTenant desktoneTenant : desktoneTenants) {
            // If several tenants share a host, the first case-insensitive match wins.
            if (StringUtils.equalsIgnoreCase(desktoneTenant.getDesktoneTenantHost(),tenantHost)) {
               return desktoneTenant;
            }
         }
      }
      // If we reached this part we have a problem
      log.error("Unexpected to reach here. DesktoneConfig contains no tenant with host: {}", tenantHost);
      return null;
   }

}
