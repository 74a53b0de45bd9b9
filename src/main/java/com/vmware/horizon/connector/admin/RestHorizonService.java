/*
 * Declares the calls the connector makes to the Horizon service. They cover signing-certificate
 * lookup, connector activation, user sign-in and sync checks, identity provider metadata and
 * attribute mappings, and admin promotion. They also cover View and CPA configuration, alerts,
 * module enabling, XenApp farm config in the Org Network, identity providers, and Horizon Air
 * config. Most calls pick their target by a MOL name, and the View, CPA, sync-user, migration and
 * XenApp calls also take a TenantStateId. Most failures surface as ApiException, and some calls
 * also declare the push and pull engine exceptions, HorizonException or SamlException.
 */
package com.vmware.horizon.connector.admin;

import com.vmware.horizon.auth.saml.SamlException;
import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.IdP;
import com.vmware.horizon.connector.model.MOL;
import com.vmware.horizon.connector.model.SimpleAttributeMapping;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.model.resourcesync.view.ViewCPAConfig;
import com.vmware.horizon.connector.model.resourcesync.view.ViewConfig;
import com.vmware.horizon.connector.model.resourcesync.xenapp.XenAppConfig;
import com.vmware.horizon.rest.entity.ConnectorActivationDetails;
import com.vmware.horizon.rest.entity.IdentityProviders;
import com.vmware.horizon.rest.entity.SyncUser;
import com.vmware.horizon.rest.entity.UserSession;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * <p>
 * Rest service interface for the Horizon service.
 */
public interface RestHorizonService {

   /**
    * The result may be null, so callers must handle a missing certificate. The method declares a
    * bare Exception, so any checked failure can reach the caller.
    */
   @Nullable
   X509Certificate getSigningCert(@Nonnull String connectorId) throws Exception;

   /**
    * Takes the signing redirect URL and the post data as plain strings.
    * ActivationOperationsHorizonServiceFacade in this document also builds
    * ConnectorActivationDetails, but pairs them with a flag.
    */
   @Deprecated
   ConnectorActivationDetails activateConnector(@Nonnull String signRedirectRequestUrl,
                                                @Nonnull String postData)
         throws ApiException;

   /**
    * Takes only the MOL name and returns the resulting UserSession.
    */
   UserSession signIn(MOL name) throws ApiException;

   /**
    * Answers with a boolean, so a failed lookup has to show up as an ApiException rather than as
    * false.
    */
   boolean isUserSynched(MOL name, String userId, String domainName) throws ApiException;

   /**
    * The metadata arrives as a raw string, and this call may raise SamlException as well as
    * ApiException.
    */
   void updateIdpMetadata(MOL name, IdP idp, String idpMetadata) throws ApiException, SamlException;

   /**
    * Takes the same MOL and IdP pair as updateIdpMetadata but no metadata string.
    */
   void deleteIdpMetadata(MOL name, IdP idp) throws ApiException, SamlException;

   void updateIdpAttributes(MOL name, IdP idp, List<SimpleAttributeMapping> simpleAttributeMappingsList)
      throws ApiException;

   /**
    * externalId is passed as it stands.
    */
   void promoteAdmin(MOL name, String externalId) throws ApiException;

   /**
    * Only tenantStateId is marked non-null; the MOL name and the user carry no nullability
    * annotation.
    */
   void createSyncUser(@Nonnull TenantStateId tenantStateId, MOL name, SyncUser user) throws ApiException, PushEngineException;

   Set<String> getHorizonAttributeNames(@Nonnull MOL name) throws ApiException;

   /**
    * Both arguments must be non-null, and the result is a list of the same mapping type.
    */
   List<SimpleAttributeMapping> getUpdatedStateAttributes(@Nonnull MOL name,
                                                          @Nonnull List<SimpleAttributeMapping> simpleAttributeMappingsList)
      throws ApiException;

   /**
    * Takes and returns the same types as getUpdatedStateAttributes, with both arguments required.
    */
   List<SimpleAttributeMapping> updateHorizonAttributes(@Nonnull MOL name, @Nonnull List<SimpleAttributeMapping> simpleAttributeMappingsList)
      throws ApiException;

   /**
    * Here both the View config and the CPA config are required.
    */
   void updateViewConfig(@Nonnull TenantStateId tenantStateId, @Nonnull MOL molName, @Nonnull Integer idpId, @Nonnull ViewConfig connectorViewConfig, @Nonnull ViewCPAConfig connectorViewCPAConfig)
         throws ApiException, JSONException, PullEngineException, HorizonException, PushEngineException;

   /**
    * Unlike updateViewConfig, connectorViewConfig has no annotation here, so callers may pass null
    * for it.
    */
   void updateViewCPAConfig(@Nonnull TenantStateId tenantStateId, @Nonnull MOL molName, @Nonnull Integer idpId, @Nonnull ViewCPAConfig connectorViewCPAConfig, ViewConfig connectorViewConfig)
         throws ApiException, JSONException, PullEngineException, HorizonException, PushEngineException;

   void deleteViewConfig(@Nonnull MOL name, @Nonnull Integer idpId) throws ApiException;

   void deleteViewCPAConfig(@Nonnull MOL name, @Nonnull Integer idpId) throws ApiException;

   void addAlert(MOL name, Alert alert) throws ApiException;

   void makeModuleEnabled(@Nonnull MOL name, @Nonnull String moduleName) throws ApiException;

   /**
    * migrationApiVersion is a String, while the Horizon Air calls below take an Integer
    * apiVersion.
    */
   void forceMigrateViewConfigExternalURLsInSinglePod(@Nonnull TenantStateId tenantStateId, @Nonnull MOL mol, @Nonnull Integer idpId,
                                                          @Nonnull ViewConfig connectorViewConfig, @Nonnull String migrationApiVersion)
         throws PullEngineException, HorizonException, PushEngineException;
   /**
    * Updates the XenApp farm config in the Org Network.
    */
   void updateXenFarmConfigInOrgNetwork(@Nonnull TenantStateId tenantStateId, @Nonnull XenAppConfig xenAppConfig)
         throws PullEngineException, HorizonException, PushEngineException;

   IdentityProviders getIdentityProviders(@Nonnull MOL name, @Nonnull Integer apiVersion) throws ApiException;

   /**
    * All the Horizon Air calls are keyed by the same MOL name and API version pair; on add and
    * update the config string carries no annotation.
    */
   String getHorizonAirConfig(@Nonnull MOL name, @Nonnull Integer apiVersion) throws ApiException;

   void addHorizonAirConfig(@Nonnull MOL name, @Nonnull Integer apiVersion, String config) throws ApiException;

   void updateHorizonAirConfig(@Nonnull MOL name, @Nonnull Integer apiVersion, String config) throws ApiException;

   void deleteHorizonAirConfig(@Nonnull MOL name, @Nonnull Integer apiVersion) throws ApiException;

}
