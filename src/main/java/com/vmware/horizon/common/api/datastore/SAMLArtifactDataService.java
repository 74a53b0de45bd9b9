package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.SAMLArtifact;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

/**
* @see com.norrolio.saas.persist.ds.hibernate.entity.SAMLArtifact
*
*/
public interface SAMLArtifactDataService extends RecordDataService<SAMLArtifact, String>
{
/**
* Try to retrieve a SAMLArtifact given the id.
* @param id - the SAMLArtifact id in string format.
* @return SAMLArtifact - the retrieved SAMLArtifact.
* @throws PersistenceRuntimeException - thrown when there a problem with the datastore
* @throws InvalidIdException - thrown when the id of the artifact does not exist in the datastore
*/
@Override
SAMLArtifact loadById(String id)
throws PersistenceRuntimeException, InvalidIdException;

/**
* Removes all saml artifact that have expired.
*
* @return number of removed rows
* @throws PersistenceRuntimeException
*/
int removeExpiredArtifacts()
throws PersistenceRuntimeException;
}
