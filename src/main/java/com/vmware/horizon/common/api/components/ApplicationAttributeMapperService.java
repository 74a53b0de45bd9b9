package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.to.CipherDataTO;
import com.vmware.horizon.api.v2.catalog.attributeMapper.ApplicationAttributeMap;
import com.vmware.horizon.api.v2.catalog.attributeMapper.AttributeValue;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.restapi.manager.media.directory.Group;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Attribute mapping, hashing and encryption for application attribute maps. The two executeMapping
 * overloads differ on null: the user overload always returns a map, while the group overload
 * returns null when no mapping matched, so only group results need a null check. combine returns
 * null only when both target and delta are null. calculateHash returns a byte array, so compare
 * two hashes with Arrays.equals; equals() and == compare array identity and report equal hashes as
 * different. Of the two encryptApplicationAttributes overloads, only the CipherDataTO one reports
 * failure, by returning false; the orgId overload returns nothing. Both accept a null key ID and a
 * null mapping.
 */
public interface ApplicationAttributeMapperService {

   /**
    * Load application attribute map for ActiveService with provided resource reference.
    * @param resourceRef the {@link OrgResourceRef} the resource asset reference.
    * @return the {@link ApplicationAttributeMap} or null if not found.
    * @throws PersistenceRuntimeException
    */
   @Nullable ApplicationAttributeMap loadByActiveServiceId(final OrgResourceRef resourceRef) throws PersistenceRuntimeException;

   /**
    * Saves the application attribute map for ActiveService.
    * @param resourceRef the {@link OrgResourceRef} the resource asset reference.
    * @param applicationAttributeMap the {@link ApplicationAttributeMap} the attribute map to be saved or created.
    * @throws PersistenceRuntimeException
    */
   void saveActiveServiceMap(final OrgResourceRef resourceRef, @Nonnull final ApplicationAttributeMap applicationAttributeMap) throws PersistenceRuntimeException;

   /**
    * Execute user application attribute mapping based on provided application attribute map and user entity.
    * @param user the {@link User} the base user entity.
    * @param attributeMap the non-null {@link ApplicationAttributeMap} entity.
    * @return map of the attribute names mapped to the attribute values.
    * @throws PersistenceRuntimeException
    */
   @Nonnull Map<String, AttributeValue> executeMapping(final User user, @Nonnull final ApplicationAttributeMap attributeMap, final boolean forResource) throws PersistenceRuntimeException;

   /**
    * Execute group application attribute mapping based on provided application attribute map and group entity.
    * @param group the {@link Group} the base group entity
    * @param attributeMap the {@link ApplicationAttributeMap} the entity containing attribute mappings.
    * @return map of the attribute names mapped to the attribute values or null if there were no mappings that matched the provided group.
    * @throws PersistenceRuntimeException
    */
   @Nullable Map<String, AttributeValue> executeMapping(@Nullable final Group group, @Nonnull final ApplicationAttributeMap attributeMap, final boolean forResource) throws PersistenceRuntimeException;

   /**
    * Calculate hash value based on provided attribute map
    * @param attributeMap map of the attribute names mapped to the attribute values.
    * @return hash value of the provided attribute map
    */
   @Nonnull byte[] calculateHash(@Nonnull final Map<String, AttributeValue> attributeMap);

   /**
    * Combines two ApplicationAttributeMaps to a single map.
    * @param target the optional target map that will be updated with the delta map entries and values.
    * @param delta the optional delta map that will be applied to the target.
    * @return the target map that contains all key/values provided in the delta or a newly created map if either parameter is provided, if both parameters are null this method will return null.
    */
   @Nullable ApplicationAttributeMap combine(@Nullable final ApplicationAttributeMap target, @Nullable final ApplicationAttributeMap delta);

   /**
    * Specifies if the application attribute map should be used for the provided service or not
    * @param resourceRef the {@link OrgResourceRef} the resource asset reference.
    * @param isEnabled boolean value whether the attribute map is enabled or not.
    * @throws PersistenceRuntimeException
    */
   void setConfigurationEnabled(@Nonnull final OrgResourceRef resourceRef, final boolean isEnabled) throws PersistenceRuntimeException;

   /**
    * Indicates if the attribute map associated with the provided service should be used when mapping the attributes for the service.
    * @param resourceRef the {@link OrgResourceRef} the resource asset reference.
    * @return true if the application attribute map should be used when executing the attribute mapping process for this service or false otherwise.
    * @throws PersistenceRuntimeException
    */
   boolean isConfigurationEnabled(@Nonnull final OrgResourceRef resourceRef) throws PersistenceRuntimeException;

   /**
    * Encrypt all application attributes within the provided attribute map using the Organization Key ID specified by the {@literal orgId}.
    * @param orgId the organization unique id
    * @param orgKeyId the key ID (name) used to encrypt the application attributes
    * @param mapping the {@link ApplicationAttributeMap} the attribute mapping to encrypt.
    */
   void encryptApplicationAttributes(final int orgId, @Nullable String orgKeyId, @Nullable ApplicationAttributeMap mapping);

   /**
    * Encrypt all passwords within the provided {@link ApplicationAttributeMap} using the Organization Key ID specified by the {@literal orgId}.
    * @param cipherData cipher user password
    * @param orgKeyId the key ID (name) used to encrypt the application attributes
    * @param mapping the {@link ApplicationAttributeMap} the attribute mapping to encrypt.
    * @return true if encryption was successful, false otherwise
    */
   boolean encryptApplicationAttributes(@Nonnull CipherDataTO cipherData, @Nullable String orgKeyId, @Nullable ApplicationAttributeMap mapping);

   /**
    * Decrypt all application attributes within the provided attribute map using the Organization Key ID specified by the {@literal orgId}.
    * @param orgId the organization unique id
    * @param orgKeyId the key ID (name) used to decrypt the application attributes
    * @param mapping the {@link ApplicationAttributeMap} the attribute mapping to decrypt.
    */
   void decryptApplicationAttributes(final int orgId, @Nullable String orgKeyId, @Nullable ApplicationAttributeMap mapping);

   /**
    * Ensures the application attribute mappings stored in the database are encrypted
    * @throws MyOneLoginException
    * @throws InvalidIdException
    */
   void encryptAllResourceConfigurations() throws MyOneLoginException, InvalidIdException;
}
