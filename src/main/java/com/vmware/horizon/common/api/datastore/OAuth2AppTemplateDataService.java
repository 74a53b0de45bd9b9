package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2AppTemplateDb;
import com.vmware.horizon.common.api.PagingInfo;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data service for timestamped OAuth2 app templates. A template is looked up within an org by app
 * product id or by service provider. The modifiedSince overloads restrict the result to recently
 * changed templates.
 */
public interface OAuth2AppTemplateDataService extends TimeStampedRecordDataService<OAuth2AppTemplateDb>
{
   /**
    * get the app template by app product id
    *
    * @param orgId
    * @param appProductId
    */
   @Nullable
   public OAuth2AppTemplateDb getAppTemplateByAppProductId(int orgId, @Nonnull String appProductId)
         throws PersistenceRuntimeException;

   /**
    *
    * @param orgId
    * @param serviceProviderEntityId
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<OAuth2AppTemplateDb> getAppTemplatesByServiceProviderId(int orgId, UUID serviceProviderEntityId, @Nullable PagingInfo pagingInfo)
         throws PersistenceRuntimeException;

   /**
    *
    * @param modifiedSince
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<OAuth2AppTemplateDb> getAllOAuth2AppTemplates(Timestamp modifiedSince, @Nullable PagingInfo pagingInfo)
         throws PersistenceRuntimeException;
   
   /**
    * 
    * @param orgId
    * @param pagingInfo
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<OAuth2AppTemplateDb> getAllOAuth2AppTemplates(int orgId, @Nullable PagingInfo pagingInfo)
         throws PersistenceRuntimeException;

   /**
    *  Get all oauth2AppTemplates for the org
    * @param orgId
    * @param pagingInfo
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<OAuth2AppTemplateDb> getAllOAuth2AppTemplatesForOrg(int orgId,
         @Nullable PagingInfo pagingInfo)  throws PersistenceRuntimeException;
   
   /**
    *  Get all oauth2AppTemplates for the org, filtered by the given modification timestamp
    * @param orgId
    * @param modifiedSince
    * @param pagingInfo
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<OAuth2AppTemplateDb> getAllOAuth2AppTemplatesForOrg(int orgId,
         @Nullable Timestamp modifiedSince, @Nullable PagingInfo pagingInfo) 
   throws PersistenceRuntimeException;
   
   /**
    * Returns the OAuth2AppTemplate row id given an organization ID and app product id
    * @param orgId
    * @param appProductId
    */
   @Nullable
   public Integer loadOAuth2AppTemplateRowIdByAppProductId(int orgId, String appProductId);


}
