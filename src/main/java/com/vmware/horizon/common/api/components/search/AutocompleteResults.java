/*
 * Wraps a list of autocomplete results together with a total match count that is kept separately
 * from the list size. Jackson builds it from a JSON object with "results" and "totalMatches"
 * properties through the annotated constructor.
 */
package com.vmware.horizon.common.api.components.search;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.annotation.Nonnull;

public class AutocompleteResults {
    final List<AutocompleteResult> results;
    final long totalMatches;

    @JsonCreator
    public AutocompleteResults(@Nonnull @JsonProperty("results") List<AutocompleteResult> results, @Nonnull @JsonProperty("totalMatches") long totalMatches) {
        this.results = results;
        this.totalMatches = totalMatches;
    }
    public List<AutocompleteResult> getResults() {
        return results;
    }
    public long getTotalMatches() {
        return totalMatches;
    }
}
