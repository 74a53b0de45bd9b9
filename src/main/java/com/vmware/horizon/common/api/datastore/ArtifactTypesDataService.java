package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.ArtifactTypes;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Read-only lookups keyed by Integer. getArtifactIdFromName documents a positive id on success, so
 * zero or below is not a valid id.
 */
public interface ArtifactTypesDataService extends ReadOnlyRecordDataService<ArtifactTypes, Integer> {

	/**
	 * Returns a non-null list of every artifact type. There is no org argument to filter by.
	 */
	@Nonnull
	List<ArtifactTypes> getAllArtifactTypes();

    /**
     * Retrieve artifact ID by name.
     * @param name Artifact type to retrieve ID for.
     * @return positive value if successful
     * @throws PersistenceRuntimeException
     */
    int getArtifactIdFromName(@Nonnull String name) throws PersistenceRuntimeException;

    /**
     * Retrieve artifact record by name.
     * @param name Artifact type to retrieve
     * @return non-null artifact record
     * @throws PersistenceRuntimeException
     */
    @Nonnull
    ArtifactTypes getArtifactTypeFromName(@Nonnull String name) throws PersistenceRuntimeException;

    /**
     * Retrieve artifact record by id.
     * @param id Artifact type id to retrieve
     * @return non-null artifact record
     * @throws PersistenceRuntimeException
     */
    @Nonnull
    ArtifactTypes getArtifactTypeFromId(int id) throws PersistenceRuntimeException;

    /**
     * checks if the artifact is already in base64.
     * @param id -  The source artifact for conversion
     * @return true if the artifact is in base64, false otherwise.
     */
    boolean isArtifactBase64(int id) throws PersistenceRuntimeException;
}
