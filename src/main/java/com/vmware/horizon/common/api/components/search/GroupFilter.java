/*
 * Autocomplete filter restricted to group verbs, taking an id, include flag and verb.
 */
package com.vmware.horizon.common.api.components.search;

public class GroupFilter extends AutocompleteFilter<GroupFilterVerb> {

    public GroupFilter(int id, boolean include, GroupFilterVerb verb) {
        super(id, include, verb);
    }
}
