package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.persist.ds.hibernate.entity.ActivationToken;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.vmware.horizon.api.v2.rest.oauth2.OAuth2ClientActivationDetails;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Contract for connector and OAuth 2 client activation. Per the annotations, only
 * getValidatedConnectorActivation and getActivationTokenForClient may return null. Every other
 * annotated method returns a value, so callers of those need no null check but must handle
 * MyOneLoginException.
 */
public interface ActivationTokenService {

   /**
    * Name of the cache that holds activation token entries. Code that reads or evicts these
    * entries has to use this exact name, or it works on a different cache.
    */
   String ACTIVATION_TOKEN_CACHE_NAME = "ActivationToken";

   /**
    * Joins the parts of an activation token cache key. Changing it leaves existing entries
    * unreachable under the new key form. If a part can itself contain ":", different part lists
    * can build the same key: "a:b" with "c" and "a" with "b:c" both give "a:b:c".
    */
   String ACTIVATION_TOKEN_CACHE_KEY_SEPARATOR = ":";

   /**
    * Fixed object id of -1 used with activation token cache entries. It is a boxed Integer, so
    * compare it with equals(). The == operator holds only while both sides come from autoboxing a
    * value in the Integer cache range.
    */
   Integer ACTIVATION_TOKEN_CACHE_OBJECT_ID = -1;

   /**
    * Never returns null per its annotation, so a failed activation surfaces as a thrown
    * MyOneLoginException. Both arguments are required.
    */
   @Nonnull
   ActivationToken activateConnector(@Nonnull OrganizationRuntime orgRuntime, @Nonnull String connectorName) throws MyOneLoginException;

   /**
    * Retrieves the activation details of the provided connector by using the provided organization securely.
    * The connector will be considered as activated only if the encrypted credentials stored in the database
    * has been successfully verified via the Cloud P 'get token secret' API with the encrypted activation secret received from the connector.
    *
    * @param organization  the organization that the connector belongs to.
    * @param connectorName the near unique handle of the connector.
    * @return activation token entity associated with connector within the organization or null if no activation could be found or was successfully verified.
    * @throws MyOneLoginException the activation verification could not be performed due to an error.
    */
   @Nullable
   ActivationToken getValidatedConnectorActivation(@Nonnull Organizations organization, @Nonnull String connectorName) throws MyOneLoginException;

   /**
    * Create an activation token string that can be used by the connector to activate itself by passing the details via a cloud service.
    *
    * @param connectorName  the near unique handle of the connector.
    * @param activationToken the activation token entity that contains the activation values to encode within the token.
    * @param secret          activation secret that will be encoded within the token.
    * @return Base64 encoded activation token string representing the connector activation information.
    */
   @Nonnull
   String generateActivationToken(@Nonnull String connectorName, @Nonnull ActivationToken activationToken, @Nonnull String secret) throws MyOneLoginException;

   /**
    * Generate an activation token that can be used by the OAuth 2 Client to activate itself by passing the details via a cloud service.
    * @param organization the {@link Organizations} entity defining the organization context.
    * @param oAuth2Client the {@link OAuth2Client} entity that defines the client that the activation details will be generated for.
    * @param secret the secret
    * @return payload to be used as activation details.
    * @throws MyOneLoginException if the activation details could not be created in the database.
    */
   @Nonnull
   String generateActivationTokenForClient(@Nonnull Organizations organization, @Nonnull OAuth2Client oAuth2Client, @Nonnull String secret) throws MyOneLoginException;

   /**
    * Creates a valid OAuth 2 Client activation token that can be passed to a new DFO and activated using /connectors/register.
    * @param organization the organization that owns the OAuth 2 client.
    * @param client the OAuth 2 client that the activation details will be generated for.
    * @param activationIdScope a unique string which is used as the activation id and scope in /codes and /connectors/register.
    * @return the string containing the activation details that can be used by the DFO.
    * @throws MyOneLoginException if the activation details could not be created in the database.
    */
   @Nonnull
   String createActivationTokenForOauth2Client(@Nonnull Organizations organization, @Nonnull OAuth2Client client, @Nonnull String activationIdScope) throws MyOneLoginException;

   /**
    * Retrieve the activation secret of the provided connector.
    *
    * @param connectorName the near unique handle of the connector.
    * @return the recovered activation secret for the provided connector.
    */
   @Nonnull
   String getActivationSecretFromACSOrLocal(String connectorName, final String txn, Integer userObjectId);

   /**
    * Ensures that an OAuth 2 Client has been created on the activation server for the provided connector.
    * Creating and using an OAuth 2 Client allows the activation server to create access tokens that use PKCE credentials instead of static credentials.
    *
    * @param orgRuntime    the organization that the OAuth 2 client belongs to.
    * @param connectorName the near unique handle of the connector that the OAuth 2 client application will be associated with.
    * @return the details of the activated OAuth 2 Client.
    * @throws MyOneLoginException thrown if the OAuth 2 Client could not be fetched or created.
    */
   @Nonnull
   OAuth2Client activateOAuth2Client(@Nonnull Organizations orgRuntime, @Nonnull String connectorName) throws MyOneLoginException;

   /**
    * Encapsulates the creation, activation and retrieval of details associated with and OAuth 2 Client.
    * @param organization the organization that owns the OAuth 2 client.
    * @param clientId an identifier that can be used to reference the client.
    * @return the OAuth 2 client that is activated and associated with the provided identifier.
    * @throws MyOneLoginException if the activation or retrieval of the client fails and exception will be thrown.
    */
   @Nonnull OAuth2ClientActivationDetails activateAndGetOAuth2Client(@Nonnull Organizations organization, @Nonnull String clientId) throws MyOneLoginException;

   /**
    * Fetch the currently defined activation token that can be used to activate the provided OAuth 2 Client.
    * @param organization the {@link Organizations} entity defining the organization context.
    * @param oAuth2ClientId the ID of the OAuth 2 client application that the token should be associated with.
    * @param handle the unique identifier of the OAuth 2 Client.
    * @return an activation token that can be used fetch the details of the OAuth 2 Client or null if an activation could not be located.
    * @throws MyOneLoginException if an unexpected error occurred retrieving the activation.
    */
   @Nullable String getActivationTokenForClient(@Nonnull Organizations organization, int oAuth2ClientId, @Nonnull String handle) throws MyOneLoginException;

   /**
    *
    * @param organizationId The Organization ID that the client is part of
    * @param dbInternalId The client identifier.
    * @return A boolean value stating if the client has been activated and enabled.
    */
   Boolean isClientActivated(int organizationId, int dbInternalId);

   /**
    * Create an activation token string that can be used by the connector to activate itself by passing the details via a cloud service.
    *
    * @param connectorName  the near unique handle of the connector.
    * @param secret         activation secret that will be encoded within the token.
    * @return Base64 encoded activation token string representing the connector activation information.
    */
   String generateActivationTokenOnACS(@Nonnull String connectorName, @Nonnull String secret) throws MyOneLoginException;
}
