/*
 * Autocomplete filter restricted to user verbs, taking an id, include flag and verb.
 */
package com.vmware.horizon.common.api.components.search;

public class UserFilter extends AutocompleteFilter<UserFilterVerb> {

    public UserFilter(int id, boolean include, UserFilterVerb verb) {
        super(id, include, verb);
    }
}
