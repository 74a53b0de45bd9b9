/*
 * Builds autocomplete filters over app verbs, either from an id and an include flag or from a
 * boolean.
 */
package com.vmware.horizon.common.api.components.search;

public class AppFilter extends AutocompleteFilter<AppFilterVerb> {

    /**
     * True becomes id 1 and false becomes a null id; include is always true here.
     */
    public AppFilter(boolean value, AppFilterVerb verb) {
        super(value ? 1 : null, true, verb);
    }

    public AppFilter(int id, boolean include, AppFilterVerb verb) {
        super(id, include, verb);
    }
}
