/*
 * Reorders domain controllers so the preferred host and port pairs come first, followed by those
 * current entries whose host is not among the preferred hosts, keeping the current order.
 */
package com.vmware.horizon.directory.ldap.util;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;

public class DomainControllerUtils {

    private DomainControllerUtils() {
    }

    public static List<Pair<String, Integer>> mergeDomainControllers(
            @Nonnull final List<Pair<String, Integer>> currentOrderedDCs,
            @Nonnull final List<Pair<String, Integer>> preferredDCs) {
        final List<Pair<String, Integer>> reorderedDCs = Lists.newArrayList();

        // Preferred entries are added as given, keeping their order and any duplicates.
        reorderedDCs.addAll(preferredDCs);
        // Matching is by host only, so current [(a,389),(b,389)] with preferred [(b,636)] gives
        // [(b,636),(a,389)].
        final Set<String> updatedHostNamesOnly =
                preferredDCs.stream().map(Pair::getLeft).collect(Collectors.toSet());
        for (final Pair<String, Integer> currentDC : currentOrderedDCs) {
            if (!updatedHostNamesOnly.contains(currentDC.getLeft())) {
                reorderedDCs.add(currentDC);
            }
        }

        return reorderedDCs;
    }
}
