/*
 * One page of user URLs, with the next and previous page links kept in the base class. The
 * no-argument constructor leaves the list and both links null.
 */
package com.vmware.horizon.internal.api.v1.rest.user;

import com.vmware.horizon.internal.api.v1.rest.RestPageListing;

import java.util.List;

public class RestUserListing extends RestPageListing {

    private List<String> usersList_url;

    public RestUserListing() {

    }

    public RestUserListing(List<String> usersListUrl, String next, String previous) {
        super(next, previous);
        this.usersList_url = usersListUrl;
    }

    public List<String> getUsersList_url() {
        return usersList_url;
    }
}
