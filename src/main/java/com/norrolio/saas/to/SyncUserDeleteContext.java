package com.norrolio.saas.to;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Both maps are keyed by user id and stored as given, not copied. The getters return the same
 * instances, so changes made by either side are shared.
 */
public class SyncUserDeleteContext {

    private Map<Integer, List<Integer>> groupIdsByUserId;

    private Map<Integer, List<UUID>> resourceUuidsByUserId;

    /**
     *
     * @param groupIdsByUserId group ids the users were originally mapped to
     * @param resourceUuidsByUserId resource uuids the users were originally mapped to
     */
    public SyncUserDeleteContext(@Nonnull Map<Integer, List<Integer>> groupIdsByUserId, @Nonnull Map<Integer, List<UUID>> resourceUuidsByUserId) {
        this.resourceUuidsByUserId = resourceUuidsByUserId;
        this.groupIdsByUserId = groupIdsByUserId;
    }

    public Map<Integer, List<Integer>> getGroupIdsByUserId() { return this.groupIdsByUserId; }
    public Map<Integer, List<UUID>> getResourceUuidsByUserId() { return this.resourceUuidsByUserId; }
}
