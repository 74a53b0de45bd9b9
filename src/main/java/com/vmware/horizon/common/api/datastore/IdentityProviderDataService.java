package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod;
import com.norrolio.saas.persist.ds.hibernate.entity.IdentityProviders;
import com.norrolio.saas.persist.ds.hibernate.entity.OrgNetwork;
import com.norrolio.saas.persist.ds.hibernate.entity.UserStore;
import com.vmware.horizon.common.api.components.IdentityProviderTypeDb;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data service for timestamped identity provider records. Most lookups are scoped to an org and,
 * where given, to a user store.
 */
public interface IdentityProviderDataService extends TimeStampedRecordDataService<IdentityProviders>
{
   /**
    * Return all IdPs for the given org
    */
   @Nonnull
   public List<IdentityProviders> findByOrg(@Nonnull Integer orgId, @Nullable Integer userStoreId, boolean includeDisabled)
         throws PersistenceRuntimeException;
   /**
    * Return all IdPs for given orgId and type
    */
   public List<IdentityProviders> findByIDPType(@Nonnull int orgId, @Nonnull IdentityProviderTypeDb idpType);

   /**
    * Gets all the THIRD_PARTY IDPs allocated to an org, across all orgs,
    */
   public List<IdentityProviders> findAllThirdPartyIdps();

   /**
    * Check to see if an identity provider by same name exist for an org
    *
    * @param orgId
    * @param name
    * @return identity_provider_id
    */
   @Nullable
   public Integer findIdentityProviderIdByName(int orgId, @Nonnull String name);

   /**
    * Return all IdPs ordered by sort_order only if sort_order != null
    * otherwise not ordered
    */
   @Nonnull
   public List<IdentityProviders> findOrderedIDPsByOrg(@Nonnull Integer orgId, @Nullable Integer userStoreId, boolean includeDisabled)
         throws PersistenceRuntimeException;

   /**
    * Return active IdPs ordered by sort_order only if sort_order != null
    * otherwise not ordered
    */
   @Nonnull
   public List<IdentityProviders> findOrderedActiveIDPsByOrg(@Nonnull Integer orgId, @Nullable Integer userStoreId, boolean includeDisabled)
         throws PersistenceRuntimeException;

   /**
    * Return the IdP with the given id
    */
   public IdentityProviders loadById(@Nonnull Integer idpId, boolean excludeDisabled)
         throws PersistenceRuntimeException;

   /**
    * Load the IDP entity by id
    *
    * @param orgId
    * @param idpId
    */
   public IdentityProviders loadById(int orgId, @Nonnull Integer idpId)
         throws PersistenceRuntimeException;

   /**
    *
    * @param activationTokenId
    * @param excludeDisabled to exclude disabled IDPs from search
    * @throws PersistenceRuntimeException
    */
   @Nullable
   public IdentityProviders findByActivationTokenId(@Nonnull Integer activationTokenId, boolean excludeDisabled)
         throws PersistenceRuntimeException;

   /**
    * Find all the User Stores configured in an Idp for the org
    * @param orgId
    */
   public List<UserStore> findAllUserStoresWithIDPForOrg(int orgId);

   /**
    * Creates an identity provider without a sort order. Use the overload below to set one.
    * Description, url and activation token id may be null; the other arguments may not.
    */
   @Nonnull
   public IdentityProviders create(@Nonnull Integer orgId,
         @Nonnull Integer userStoreId,
         @Nonnull String name, 
         @Nullable String description,
         @Nullable String url,
         @Nullable Integer activationTokenId,
         @Nonnull Integer createdBy,
         @Nonnull IdentityProviderTypeDb idpType)
         throws PersistenceRuntimeException;

   /**
    * method will create IDP with the given sort order
    *
    * @param orgId
    * @param userStoreId
    * @param name
    * @param description
    * @param url
    * @param activationTokenId
    * @param createdBy
    * @param idpType
    * @param sortOrder
    */
   @Nonnull
   public IdentityProviders create(@Nonnull Integer orgId,
         @Nonnull Integer userStoreId,
         @Nonnull String name, 
         @Nullable String description,
         @Nullable String url,
         @Nullable Integer activationTokenId,
         @Nonnull Integer createdBy,
         @Nonnull IdentityProviderTypeDb idpType,
         @Nullable Integer sortOrder)
         throws PersistenceRuntimeException;

   /**
    * Creates a unique name for the identity provider based on the name
    * @param name
    */
   public String findUniqueName(String name);


   /**
    * Creates an identity provider for the given org and user store with a non-null set of
    * authentication methods attached. Unlike create, it declares no PersistenceRuntimeException.
    */
   @Nonnull
   public IdentityProviders createWithAuthMethods(@Nonnull Integer orgId,
         @Nonnull Integer userStoreId,
         @Nonnull String name, 
         @Nonnull Set<AuthenticationMethod> authMethods,
         @Nonnull IdentityProviderTypeDb idpType);
   
   /**
    * Creates an identity provider for the given org and user store with a non-null set of org
    * networks attached. Unlike create, it declares no PersistenceRuntimeException.
    */
   @Nonnull
   public IdentityProviders createWithOrgNetworks(@Nonnull Integer orgId,
         @Nonnull Integer userStoreId,
         @Nonnull String name, 
         @Nonnull Set<OrgNetwork> orgNetworks,
         @Nonnull IdentityProviderTypeDb idpType);
   
   
   /**
    * Find the list of all identity provider names associated with the user store
    * @param userStoreId
    */
   public List<String> getAssociatedIdentityProviderNamesByUserStoreId(@Nonnull Integer userStoreId);
   /**
    * returns list of authentication methods enabled for the specified IDP
    * @param idpEntityId
    */
   public List<AuthenticationMethod> getAuthMethodsByIdpId(int idpEntityId);

   /**
    * Returns the database record identity provider type - local, proxy etc.
    * @param idpEntityId
    */
   public IdentityProviderTypeDb getIdentityProviderType(int idpEntityId) throws InvalidIdException;
}
