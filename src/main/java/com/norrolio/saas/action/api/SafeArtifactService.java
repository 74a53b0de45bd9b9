/*
 * Declares access to federation and user artifacts, returned as SafeArtifact handles. It also
 * offers direct string and byte access on Artifact entities, optionally with CipherDataTO, a
 * two-way mapping between artifact names and ids, and the maximum base64-encoded size. Creating
 * artifacts can fail on size or value, and every artifact operation can raise
 * PersistenceRuntimeException.
 */
package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.ArtifactSizeException;
import com.norrolio.saas.exception.ArtifactValueException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Artifact;
import com.norrolio.saas.persist.ds.hibernate.entity.FederationArtifacts;
import com.norrolio.saas.to.CipherDataTO;
import com.vmware.horizon.common.api.components.artifacts.UserArtifactType;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface SafeArtifactService {
    /**
     * Maps a name to its int id. getArtifactNameFromId goes the other way; it accepts a null id
     * yet still declares a non-null name.
     */
    public int getArtifactIdFromName(@Nonnull String artifactName);

    public @Nonnull String getArtifactNameFromId(@Nullable Integer artifactId);

    /**
     * Returns one artifact or null. getFederationArtifacts returns a non-null list for the same
     * org and enum key.
     */
    public @Nullable SafeArtifact getFederationArtifact(int orgId, @Nonnull FederationArtifacts.ConfigArtifact artifact) throws PersistenceRuntimeException;

    public @Nonnull List<SafeArtifact> getFederationArtifacts(int orgId, @Nonnull FederationArtifacts.ConfigArtifact artifact) throws PersistenceRuntimeException;

    /**
     * The value must be non-null. Oversized or invalid values raise ArtifactSizeException or
     * ArtifactValueException.
     */
    public @Nonnull SafeArtifact addFederationArtifact(int orgId, @Nonnull FederationArtifacts.ConfigArtifact artifact, @Nonnull String value) throws PersistenceRuntimeException, ArtifactSizeException, ArtifactValueException;

    /**
     * User artifacts are keyed by user id, type and an optional name, and the lookup may return
     * null.
     */
    public @Nullable SafeArtifact getUserArtifact(int userId, @Nonnull UserArtifactType type, @Nullable String name) throws PersistenceRuntimeException;

    /**
     * The cipher data may be null, while the value is required and the created artifact is
     * returned non-null.
     */
    public @Nonnull SafeArtifact addUserArtifact(int userId, @Nonnull UserArtifactType type, @Nullable String name, @Nonnull String value, @Nullable CipherDataTO cipherData) throws PersistenceRuntimeException, ArtifactSizeException, ArtifactValueException;

    /**
     * The two-argument setters carry no nullness annotations, unlike their three-argument forms
     * where cipherData is marked nullable.
     */
    public void setStrValue(Artifact artifact, String value) throws PersistenceRuntimeException, ArtifactSizeException;

    public void setStrValue(@Nonnull Artifact artifact, @Nonnull String value, @Nullable CipherDataTO cipherData) throws PersistenceRuntimeException, ArtifactSizeException;

    public String getStrValue(@Nonnull Artifact artifact) throws PersistenceRuntimeException;

    public String getStrValue(@Nonnull Artifact artifact, @Nullable CipherDataTO cipherData) throws PersistenceRuntimeException;

    public void setByteValue(Artifact artifact, byte[] value) throws PersistenceRuntimeException, ArtifactSizeException;

    public void setByteValue(@Nonnull Artifact artifact, @Nonnull byte[] value, @Nullable CipherDataTO cipherData) throws PersistenceRuntimeException, ArtifactSizeException;

    /**
     * The byte getters mirror the string getters, with and without cipher data.
     */
    public byte[] getByteValue(@Nonnull Artifact artifact, @Nullable CipherDataTO cipherData) throws PersistenceRuntimeException;

    public byte[] getByteValue(@Nonnull Artifact artifact) throws PersistenceRuntimeException;

    /**
     * Returns the limit as a plain int.
     */
    public int getMaxBase64EncodedSize();

    /**
     * Adds or updates a user artifact. Unlike addUserArtifact, it can also raise
     * InvalidIdException, and its result has no nullness annotation.
     */
    SafeArtifact addOrUpdateUserArtifactWithoutUserTouch(int userId, @Nonnull UserArtifactType type, @Nullable String name, @Nonnull String value, @Nullable CipherDataTO cipherData) throws InvalidIdException, PersistenceRuntimeException, ArtifactSizeException, ArtifactValueException;
}
