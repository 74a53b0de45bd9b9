package com.vmware.horizon.embedded.auth.broker.persist.ds;

import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.authAdapter.AuthAdapterCallback;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterConflictException;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterNotFoundException;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Embedded Auth Broker Data Service abstracts the persistence backend for the Embedded Auth Broker. Its focus
 * is on state that should persist between instances of the Broker.
 */
public interface EmbeddedAuthBrokerDataService
{
   /**
    * Obtain the config values for a registered Authentication Adapter.
    *
    * @param tenantId Tenant ID.
    * @param providerId Authentication Adapter Provider/Descriptor ID
    * @param vertxContext VertX event-loop context.
    * @return Map of Authentication Adapter's configuration attributes to their string values.
    * @throws AdapterNotFoundException If the specified Authentication Adapter is not registered.
    */
   @Nullable
   Map<String, String> getConfigValues(@Nonnull String tenantId, @Nonnull String providerId,
                                       @Nullable Object vertxContext) throws AdapterNotFoundException;

   /**
    * Set the config values for an Authentication Adapter even if the config has not been set before.
    *
    * @param tenantId Tenant ID.
    * @param adapterId The Authentication Adapter ID.
    * @param sensitiveAttribute The sensitive attribute name.
    * @param sensitiveAttributeValue The value of the sensitive attribute.
    * @throws AdapterNotFoundException If the Authentication Adapter does not exist.
    */
   void setConfigValue(@Nonnull String tenantId, String adapterId,
                       String sensitiveAttribute, String sensitiveAttributeValue) throws AdapterNotFoundException;

   /**
    * Set the config values for all attributes of an Authentication Adapter even if the config has not been set before.
    *
    * @param tenantId Tenant ID.
    * @param adapterId The Authentication Adapter ID.
    * @param attributeValues Map of Authentication Adapter's configuration attributes to their string values.
    * @throws AdapterNotFoundException If the Authentication Adapter does not exist.
    */
   void setConfigValues(@Nonnull String tenantId, String adapterId,
                        Map<String, String> attributeValues) throws AdapterNotFoundException;

   /**
    * Obtains a map where the key is the cloud IDP startup uri and the value is the Authentication Method
    * ID to which the particular Identity Source is associated.
    *
    * @param tenantId The Tenant ID
    * @param vertxContext The VertX event-loop context.
    * @return The map of associations between Cloud Identity Source startup URIs and corresponding Authentication
    * Method IDs.
    */
   @Nonnull
   Map<String, String> getAuthMethodIdpAdapterAssociations(@Nonnull String tenantId,
                                                           @Nullable Object vertxContext);

   /**
    * Persists a new association between an authentication method and an Identity Source adapter.
    *
    * @param tenantId               Tenant ID.
    * @param authenticationMethodId Authentication Method ID.
    * @param idpAdapterId           The Identity Source Adapter ID.
    * @param vertxContext           The Vertx event-loop context.
    * @throws AdapterNotFoundException If the Authentication Adapter does not exist.
    * @throws AdapterConflictException If the association conflicts with an existing adapter configuration.
    */
   void addAuthMethodIdpAdapterAssociation(@Nonnull String tenantId,
                                           @Nonnull String authenticationMethodId,
                                           @Nonnull String idpAdapterId,
                                           @Nullable Object vertxContext) throws AdapterNotFoundException,
         AdapterConflictException;

   /**
    * Return auth adapter callback associated with the provided names.
    *
    * @param tenantId             The tenant ID which the Authentication Adapter is associated with.
    * @param attributesToSearchBy All the attributes that are used to locate the adapter.
    * @param vertxContext         Vertx event loop context.
    * @return The auth adapter callback which specifies the name of the auth adapter and its callback url.
    */
   @Nullable
   AuthAdapterCallback getAuthAdapterCallback(@Nonnull String tenantId,
                                                 @Nonnull List<String> attributesToSearchBy,
                                                 @Nullable Object vertxContext);

   /**
    * Registers an Authentication Adapter by its ID if it hasn't been registered yet, otherwise its configuration
    * is overwritten. No {@link AdapterConflictException} is thrown.
    *
    * @param tenantId    Tenant ID.
    * @param id          The Authentication Adapter ID.
    * @param adapterInfo Metadata needed by Embedded Auth Broker to involve the Authentication Adapter.
    * @param vertxContext VertX event-loop context.
    */
   @Nonnull
   void saveInstalledAdapter(@Nonnull String tenantId,
                             @Nonnull String id,
                             @Nonnull InstalledAdapter adapterInfo,
                             @Nullable Object vertxContext);

   /**
    * Obtains a Map of Authentication Adapter descriptor IDs to their metadata objects.
    *
    * @param tenantId     Tenant ID.
    * @param vertxContext VertX event-loop context.
    * @return the map of Authentication Adapter descriptor IDs to their metadata objects.
    */
   @Nonnull
   Map<String, InstalledAdapter> getInstalledAdapters(@Nonnull String tenantId,
                                                      @Nullable Object vertxContext);

   /**
    * Obtains config aggregated usage info from all Idp Adapters.
    * This is returned as a Map with SourceAdapter as the Map's top-level key (Config name is the second-level key).
    *
    * @param tenantId     Tenant ID.
    * @param vertxContext VertX event-loop context.
    * @return config aggregated usage info from all Idp Adapters.
    */
   @Nonnull
   Map<String, Map<String, String>> getConfigForAllAdapters(@Nonnull String tenantId,
                                                            @Nullable Object vertxContext);

   /**
    * Obtains sensitive attribute names aggregated usage info from all Idp Adapters.
    *
    * @param tenantId     Tenant ID.
    * @param vertxContext VertX event-loop context.
    * @return sensitive attribute names aggregated usage info from all Idp Adapters.
    */
   @Nonnull
   Map<String, List<String>> getSensitiveAttributeNamesForAllAdapters(@Nonnull String tenantId,
                                                                      @Nullable Object vertxContext);

   /**
    * Save the config values for an Authentication Adapter even if the config has not been set before.
    *
    * @param tenantId The Tenant ID
    * @param id The Authentication Adapter ID.
    * @param attributeValues Map of Authentication Adapter's configuration attributes to their string values.
    * @param vertxContext VertX event-loop context.
    * @throws AdapterNotFoundException If the Authentication Adapter does not exist.
    */
   void saveIdpAdapterConfig(@Nonnull String tenantId,
                                    @Nonnull String id,
                                    @Nonnull Map<String, String> attributeValues,
                                    @Nullable Object vertxContext) throws AdapterNotFoundException;

   /**
    * Remove the config values for an Authentication Adapter.
    *
    * @param tenantId The Tenant ID
    * @param id The Authentication Adapter ID.
    * @param vertxContext VertX event-loop context.
    */
   void removeIdpAdapterConfig(@Nonnull String tenantId,
                                            @Nonnull String id,
                                            @Nullable Object vertxContext);

   /**
    * Add Sensitive config attribute names of an Identity Source Adapter.
    *
    * @param tenantId       The Tenant ID.
    * @param id             The Identity Source Adapter ID.
    * @param attributeNames Sensitive attribute names of an Identity Source Adapter.
    * @param vertxContext   VertX event-loop context.
    * @throws AdapterNotFoundException If the Identity Source Adapter does not exist.
    */
   void addIdpAdapterSensitiveConfig(@Nonnull String tenantId,
                                     @Nonnull String id,
                                     @Nonnull List<String> attributeNames,
                                     @Nullable Object vertxContext) throws AdapterNotFoundException;

   /**
    * Remove Sensitive config attribute names of an Identity Source Adapter.
    *
    * @param tenantId       The Tenant ID.
    * @param id             The Identity Source Adapter ID.
    * @param vertxContext   VertX event-loop context.
    */
   void removeIdpAdapterSensitiveConfig(@Nonnull String tenantId,
                                        @Nonnull String id,
                                        @Nullable Object vertxContext);

   /**
    * Gets the name of the Adapter associated with an authentication method.
    *
    * @param tenantId          Tenant ID.
    * @param authMethodId      ID of the {@link com.vmware.horizon.authmethod.model.AuthenticationMethod}
    *                               that seeks its adapter.
    * @param vertxContext      VertX event-loop context.
    *
    * @return Returns the adapter name.
    * @throws AdapterNotFoundException If there is no corresponding adapter.
    */
   @Nonnull
   String getAdapterNameForAuthMethod(@Nonnull String tenantId, @Nonnull String authMethodId,
                                      @Nullable Object vertxContext) throws AdapterNotFoundException;

   /**
    * Whether this store has read-only behavior.
    *
    * @return True if this store is read-only.
    */
   boolean isReadOnly();
}
