package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.UserArtifacts;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface UserArtifactDataService extends TimeStampedRecordDataService<UserArtifacts> {

    List<UserArtifacts> add(@Nonnull List<UserArtifacts> artifacts) throws PersistenceRuntimeException;

    /**
     * List form with paging and sort order. paging may be null. orderAsc picks ascending order.
     */
    @Nonnull
    List<UserArtifacts> findByUserAndType(int userId, @Nonnull String artifactType, @Nullable String type, boolean includeDeletedArtifacts,
                                          @Nullable PagingInfo paging, boolean orderAsc) throws PersistenceRuntimeException;

    /**
     * Find user artifacts for given user IDs.
     *
     * @param userIds            list of user IDs (internal service ID)
     * @param artifactType       type of the artifact
     * @param type               sub type of the artifact
     * @param includeDeletedArtifacts
     *                           is true, if deleted artifact should be included
     * @param includeArtifactData
     *                           is true, if artifact data should be loaded for each user artifact
     * @return multimap of user IDs and list of corresponding artifacts
     */
    @Nonnull
    Map<Integer, List<UserArtifacts>> findByUserIdsAndType(@Nonnull List<Integer> userIds, @Nonnull String artifactType, @Nullable String type,
                                                           boolean includeDeletedArtifacts, boolean includeArtifactData) throws PersistenceRuntimeException;

    /**
     * Single-result form that returns null when nothing matches. Each finder's flag decides
     * whether soft-deleted artifacts count.
     */
    @Nullable UserArtifacts findByUserAndType(int userId, @Nonnull String artifactType, @Nullable String type, boolean includeDeletedArtifact)
            throws PersistenceRuntimeException;

    /**
     * orgId is a nullable Integer here, while deleteByUsersAndType takes a primitive int.
     * repeatInTxOnDeadLock asks for the delete to be retried in a transaction on deadlock.
     */
    void deleteByUserAndType(@Nullable Integer orgId, @Nonnull String artifactType, @Nullable String type, boolean repeatInTxOnDeadLock)
            throws PersistenceRuntimeException;

    void deleteByUsersAndType(int orgId, @Nonnull Collection<Integer> userIds, @Nonnull String artifactType, @Nullable String type, boolean
            repeatInTxOnDeadLock)
            throws PersistenceRuntimeException;

    /**
     * Deletes the user artifacts of the given type for the given users without org touch.
     */
    void deleteByUsersAndTypeWithoutTouch(@Nonnull Collection<Integer> orgId, @Nonnull String artifactType, @Nullable String type, boolean
            repeatInTxOnDeadLock)
            throws PersistenceRuntimeException;

    /**
     * Unlike the other deletes, the subtype here is required and may not be null.
     */
    void deleteByArtifactTypeAndSubtypeForOrgWithoutTouch(int orgId,
                                                          @Nonnull String artifactType,
                                                          @Nonnull String artifactSubtype) throws PersistenceRuntimeException;


    /**
     * Takes a boxed Integer marked non-null and returns the number of rows removed as an int.
     */
    int deleteByUserId(@Nonnull Integer userId) throws PersistenceRuntimeException;

    /**
     * Add user artifact without org touch.
     *
     * @param artifact user artifact to add
     * @return the added user artifact
     */
    UserArtifacts addWithoutTouch(UserArtifacts artifact);

    /**
     * addDefaultAttributes chooses whether default attributes are added on update. An unknown id
     * is reported as InvalidIdException.
     */
    UserArtifacts updateWithoutTouch(@Nonnull UserArtifacts artifact, boolean addDefaultAttributes) throws InvalidIdException,
            PersistenceRuntimeException;

    /**
     * The rename is scoped to one org.
     */
    void renameArtifactName(int orgId, @Nonnull String oldName, @Nonnull String newName);

    /**
     * delete user artifact without org touch
     *
     * @param userArtifact user artifact to delete
     * @return the deleted user artifact
     * @throws InvalidIdException
     */
    UserArtifacts deleteWithoutTouch(@Nonnull UserArtifacts userArtifact, boolean touch) throws InvalidIdException;

}
