package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client;
import com.vmware.horizon.common.api.PagingInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data service for timestamped OAuth2 clients, looked up by org and client id, user, or device.
 * Deleting a client also removes the access and refresh tokens tied to it.
 */
public interface OAuth2ClientDataService extends TimeStampedRecordDataService<OAuth2Client>
{
   /**
    * Get an OAuth2Client from orgId and clientId
    * @param orgId
    * @param clientId
    * @return OAuth2Client
    */
   public @Nullable OAuth2Client loadByClientId(int orgId, String clientId);
   
   /**
    * Returns the oauth2client row id given an organization ID and client ID
    * @param orgId
    * @param clientId
    */
   @Nullable
   public Integer loadOAuth2ClientRowIdByClientId(int orgId, String clientId);

   /**
    * Takes no org id and may return null, so callers must handle an absent client.
    */
   public @Nullable OAuth2Client getEndUserCatalogOAuth2ClientForRootTenant();
   /**
    * Get the OAuth2Clients of an org
    * @param orgId
    * @param pagingInfo
    * @return OAuth2Client List
    */
   @Nonnull
   public List<OAuth2Client> getClientsForOrg(int orgId, @Nullable PagingInfo pagingInfo)
         throws PersistenceRuntimeException;
   
   /**
    * Returns the number of clients in the org as a long. It takes no paging, unlike
    * getClientsForOrg.
    */
   public long countClientsForOrg(int orgId)
           throws PersistenceRuntimeException;

   /**
    * Get all non-deleted OAuth2Clients associated with a user 
    * @param userId
    * @param pagingInfo
    * @return OAuth2Client List
    */
   @Nonnull
   public List<OAuth2Client> getClientsByUserId(int userId, @Nullable PagingInfo pagingInfo)
         throws PersistenceRuntimeException;
   
   /**
    * 
    * @param idDevice
    * @param pagingInfo
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<OAuth2Client> getClientsByIdDevice(int idDevice, @Nullable PagingInfo pagingInfo)
         throws PersistenceRuntimeException;
   
   /**
    * Deletes the client and the access tokens and the refresh tokens associated to it.
    * @param client the client that is to be deleted
    * @param flushBeforeDelete is set to TRUE, if the method results into a delete query
    * when a pending update on the same entity is outstanding.
    * This happens when 
    *    there is an outstanding update on a client record and then a bearer token
    *    is sent for deletion. Also remember OAuth2Clients have a concurrency 
    *    version field.
    *    For example, in the scenario, if the client's authorization code is 
    *    populated for deletion. 
    *    
    * @throws PersistenceRuntimeException
    */
   public void deleteClient(@Nonnull OAuth2Client client, boolean flushBeforeDelete) throws PersistenceRuntimeException;


   /**
    * Update ActiveDirectory sync client field to null. This is required when sync client of user store is deleted.
    *
    * @param client - client whose children needs to be updated
    */
   public void updateUserStoreSyncClientToNull(@Nonnull OAuth2Client client);

   /**
    * Method will find the static clients of the org
    * and return the collection of static clients
    *
    * @param orgId
    * @param pagingInfo
    */
   public List<OAuth2Client> getStaticClientsForOrg(int orgId, @Nullable PagingInfo pagingInfo)
         throws PersistenceRuntimeException;

   /**
    * Delete all OAuth2Client expired triple tokens grants associated with a client
    * @param client
    */
   public void deleteAssociatedEntities(OAuth2Client client)
         throws PersistenceRuntimeException;

}
