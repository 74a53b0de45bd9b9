package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.SAMLSLOContextDb;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
* @see com.norrolio.saas.persist.ds.hibernate.entity.SAMLSLOContextDb
*
*/
public interface SAMLSLOContextDataService extends RecordDataService<SAMLSLOContextDb, String> {
/**
* Find records in the datastore that match with the workspace id.
* @param tenantId the workspace ID.
* @return a list of SAMLSLOContextDb
*/
@Nonnull
public List<SAMLSLOContextDb> findByTenantId(@Nonnull String tenantId);

/**
* Get the SAMLSLOContextDb object.
*
* @param idpHost
* @param sessionIndex
* @return a SAMLSLOContextDb instance
*/
@Nullable
public SAMLSLOContextDb getSAMLSLOContextDb(@Nonnull String idpHost, @Nonnull String sessionIndex);

/**
* Removes all saml slo contexts that have expired.
*
* @return number of removed rows
*/
public int removeExpiredSLOContext();
}
