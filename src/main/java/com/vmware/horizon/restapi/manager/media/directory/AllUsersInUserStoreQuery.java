package com.vmware.horizon.restapi.manager.media.directory;

import java.util.UUID;

/**
 * The {@code AllUsersInUserStoreQuery} is used for directory user searches.
 *
 */
public class AllUsersInUserStoreQuery extends UserQuery {

    /**
     * Null when the query is built through the serialization constructor and no value is supplied.
     */
    private UUID userStoreUuid;

    private AllUsersInUserStoreQuery() {
        //empty constructor for serialization
        super();
    }


    /**
     * This constructor is used to get all the users within the specified user store.
     */
    public AllUsersInUserStoreQuery(UUID userStoreUuid){
        // The UUID is stored as given. Null is not rejected here.
        this.userStoreUuid = userStoreUuid;
    }

    public UUID getUserStoreUuid() {
        return userStoreUuid;
    }

}
