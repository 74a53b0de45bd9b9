package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ds.hibernate.entity.Device;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client;
import com.norrolio.saas.to.UserNotificationSpec;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.components.oauth2.OAuth2ClientInfo;
import com.vmware.horizon.common.api.exception.NotFoundException;
import com.vmware.horizon.restapi.manager.media.oauth2.OAuth2ClientTypeInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Looks up, creates and removes OAuth2 clients per organization. Lookups by id may return null,
 * while getEndUserCatalogOAuth2ClientForRootTenant throws NotFoundException instead.
 * getOAuth2ClientFromTenantHierarchy widens the search from the given org through each parent up
 * to the root. The longer createOAuth2Client overload needs a non-null Boolean for
 * offlineAccessEnabled.
 */
public interface OAuth2ClientService extends TenantAware {
    /**
     * Cache name and key separator for OAuth2 clients; every cache user must agree on both values.
     */
    final static String OAUTH2CLIENT_CACHE_NAME = "OAuth2Client";

    final static String OAUTH2CLIENT_CACHE_KEY_SEPARATOR = ":";

    final static Integer OAUTH2CLIENT_CACHE_ID_CLIENT = -1;


    /**
     * Retrieve the {@link OAuth2Client} instance for the supplied client ID.
     *
     * @param clientId the client ID for which to retrieve the client.
     * @return the associated {@link OAuth2Client} instance or null.
     */
    @Nullable
    OAuth2Client getOAuth2Client(int orgId, @Nonnull String clientId) throws MyOneLoginException;
    /**
     * Same lookup with the organization id given as a String. Like the int overload, it may return
     * null.
     */
    @Nullable
    OAuth2Client getOAuth2Client(String orgId, @Nonnull String clientId) throws MyOneLoginException;

    /**
     * Retrieve the {@link OAuth2Client} instance for the supplied entityId.
     *
     * @param orgId the id of the organization to which the client belongs
     * @param entityId the id of the client entity to retrieve.
     * @return the associated {@link OAuth2Client} instance or null.
     */
    @Nullable
    OAuth2Client getOAuth2ClientByEntityId(int orgId, int entityId) throws MyOneLoginException;

    /**
     * Retrieve all {@link OAuth2Client} instances for the supplied organization.
     *
     * @param orgId the ID of the organization for which to retrieve the clients.
     * @return the list of {@link OAuth2Client} instances.
     */
    @Nonnull
    List<OAuth2Client> getOAuth2ClientsForOrg(int orgId, @Nullable PagingInfo paging) throws MyOneLoginException;



    /**
     * Count all {@link OAuth2Client} instances for the supplied organization.
     *
     * @param orgId the ID of the organization for which to count the clients.
     * @return the count
     */
    long countOAuth2ClientsForOrg(int orgId) throws MyOneLoginException;



    /**
     * Retrieve all {@link OAuth2Client} instances tied to a user.
     *
     * @param userId the ID of the user for which to retrieve the clients.
     * @return the list of {@link OAuth2Client} instances.
     */
    @Nonnull
    List<OAuth2Client> getOAuth2ClientsByUserId(int userId, @Nullable PagingInfo paging) throws MyOneLoginException;



    /**
     * Save an OAuth2Client instance.
     * @param update
     *
     * @param client the OAuth2 client instance to persist.
     * @return the OAuth2Client instance.
     */
    @Nonnull
    OAuth2Client saveOAuth2Client(@Nonnull OAuth2Client client, boolean update) throws MyOneLoginException;

    /**
     * Creates a new OAuth2Client instance from a supplied template.
     *
     * @param orgId the id of the organization to create the client
     * @param templateId the client template to base the client on
     * @param clientInfo all the details about the client
     * @return the created OAuth2Client instance.
     */
    @Nonnull
    OAuth2Client createOauth2ClientFromTemplate(int orgId, @Nonnull String templateId,
            @Nonnull OAuth2ClientInfo clientInfo) throws MyOneLoginException;

    /**
     * Removes an OAuth2Client instance.
     *
     * @param client the client to be removed
     */
    void deleteOAuth2Client(@Nonnull OAuth2Client client) throws MyOneLoginException;

    /**
     * Removes all clients tied to a device.
     *
     * @param device the device the clients are tied to
     */
    void deleteClientsByIdDevice(@Nonnull Device device) throws MyOneLoginException;

    /**
     * Create a new OAuth2Client instance.
     *
     * @param orgId the id of the organization to create the client in.
     * @param name the name of the client to create.
     * @param clientTypeInfo the type details of the client.
     * @param notificationSpec the details of how to send the client activation/credential notification.
     * @return the created {@link OAuth2Client} instance.
     */
    OAuth2Client createOAuth2Client(int orgId, @Nonnull String name,
            @Nonnull OAuth2ClientTypeInfo clientTypeInfo, @Nullable UserNotificationSpec notificationSpec) throws MyOneLoginException;

    /**
     * Create a new OAuth2Client instance.
     *
     * @param orgId the id of the organization to create the client in.
     * @param name the name of the client to create.
     * @param typeInfo type of the client to create.
     * @param notificationSpec notification specification.
     * @param offlineAccessEnabled enabled status of Offline access.
     * @return the created {@link OAuth2Client} instance.
     */
    OAuth2Client createOAuth2Client(int orgId, @Nonnull String name, @Nonnull OAuth2ClientTypeInfo typeInfo, @Nullable UserNotificationSpec notificationSpec,
            @Nonnull Boolean offlineAccessEnabled) throws MyOneLoginException;

    /**
     * Return the Identity platform's 'End User Catalog Service' OAuth2 client.
     *
     * @return the OAuth2 client if found.
     */
    OAuth2Client getEndUserCatalogOAuth2ClientForRootTenant() throws NotFoundException;

    /**
     *
     * Get a list of OAuth2 Clients which are static in nature
     *
     * @param orgId
     * @param paging
     * @return
     */
    List<OAuth2Client> getStaticClientsForOrg(int orgId, @Nullable PagingInfo paging) throws MyOneLoginException;

    /**
     * Tries to find the oauth2client from given orgId,  if not found, looks recursively into parent tenant upto root.
     *
     * @param orgId
     * @param clientId
     * @return
     * @throws MyOneLoginException
     */
    @Nullable
    OAuth2Client getOAuth2ClientFromTenantHierarchy(int orgId, @Nonnull String clientId)
            throws MyOneLoginException;
}
