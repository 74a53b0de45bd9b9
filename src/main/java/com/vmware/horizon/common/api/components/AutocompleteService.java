package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.search.AutocompleteResults;
import com.vmware.horizon.common.api.components.search.GroupFilter;
import com.vmware.horizon.common.api.components.search.UserFilter;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Both lookups are scoped to one organization. query and filters must be non-null even though the
 * query is described as optional; only paging may be null. User filters come in groups that are
 * OR'd internally, while group lookups need filters that carry the directory ids to search.
 */
public interface AutocompleteService {
    /***
     * Do a user autocomplete search given the provided parameters.  This service performs an
     * autocomplete based on a set of filters (directory, role, etc).  It can optionally be applied
     * with a query string (eg: "joe"), which will return all users that match based on primary
     * fields (account is "joe", prefix of first name, last name, etc).
     *
     * @param orgId   The target organization/realm to do the users search.
     * @param query   the query string to filter on the various fields
     * @param filters the filters for the various parts, multiple groups of {@link UserFilter} may be specified, within each group, the filters are OR'd together
     * @param paging  The paging info of where to start and end
     * @return Autocomplete search results
     * @throws MyOneLoginException
     */
    @Nonnull
    AutocompleteResults lookupUsers(int orgId, @Nonnull String query,
                                    @Nonnull List<UserFilter> filters, @Nullable PagingInfo paging)
            throws MyOneLoginException;

    /**
     * Do a group autocomplete search given the provided parameters.  This service does an autocomplete based on a
     * set of filters (group directories).  It can optionally be applied with a query string (eg: "sales") which will
     * return all groups that match based on the group name.
     *
     * @param orgId   The target organization/realm to do the users search.
     * @param query   the query string to filter on the various fields of groups
     * @param filters must include the list of directoryId's to be searched
     * @param paging  The paging info of where to start and end
     * @return Autocomplete search results
     * @throws MyOneLoginException
     */

    @Nonnull
    AutocompleteResults lookupGroups(int orgId, @Nonnull String query,
                                     @Nonnull List<GroupFilter> filters, @Nullable PagingInfo paging)
            throws MyOneLoginException;
}
