/*
 * Turns Group entities into names or GroupTO transfer objects, and builds readable text reports of
 * a GroupRuleAnalysis. The TO_NAME and TO_TO functions feed Guava's Collections2.transform, whose
 * lazy views are copied at once into a TreeSet or ArrayList, so callers get independent
 * collections. prettyPrint builds a report section by section from the analysis, passing the work
 * to the group-name and multimap printers.
 */
package com.vmware.horizon.common.utils.components.authorization;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.norrolio.saas.to.GroupTO;
import com.vmware.horizon.common.api.components.GroupRuleAnalysis;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides a set of utilities for dealing with groups.
 */
public class GroupUtils {

    public static final Function<Group, String> TO_NAME = new Function<Group, String>() {
        @Override
        public String apply(@Nonnull Group from) {
            return from.getStrName();
        }
    };

    public static final Function<Group, GroupTO> TO_TO = new Function<Group, GroupTO>() {
        @Override
        public GroupTO apply(@Nonnull Group from) {
            return new GroupTO(from);
        }
    };

    /**
     * Orders groups by name, ignoring case; for example "admins" sorts before "Builders". A null
     * name on the first group throws NullPointerException.
     */
    public static final Comparator<Group> COMPARE_NAME_ASC = new Comparator<Group>() {
        @Override
        public int compare(@Nonnull Group group, @Nonnull Group group1) {
            return group.getStrName().compareToIgnoreCase(group1.getStrName());
        }
    };

    public static SortedSet<String> transformToNames(Collection<Group> groups) {
        Collection<String> transform = Collections2.transform(groups, TO_NAME);
        // The TreeSet sorts names in natural, case-sensitive order and drops duplicates, unlike
        // transformToNameList, which keeps the input order and repeated names.
        return Sets.newTreeSet(transform);
    }

    public static List<String> transformToNameList(Collection<Group> groups) {
        Collection<String> transform = Collections2.transform(groups, TO_NAME);
        return Lists.newArrayList(transform);
    }

    public static List<GroupTO> transformToTo(Collection<Group> groups) {
        Collection<GroupTO> transform = Collections2.transform(groups, TO_TO);
        return Lists.newArrayList(transform);
    }

    public static String prettyPrint(GroupRuleAnalysis analysis) {
        StringBuilder builder = new StringBuilder();

        // Only non-empty sections are appended, so an analysis that found nothing yields an empty
        // string.
        if (analysis.getReferencingGroups().size() > 0) {
            builder.append(prettyPrintGroupNames("Groups that reference this one", analysis.getReferencingGroups()));
        }
        if (analysis.getEquivalentGroups().size() > 0) {
            builder.append(prettyPrintGroupNames("Groups that are equivalent to this one", analysis.getEquivalentGroups()));
        }
        if (analysis.getDuplicateRules().size() > 0) {
            builder.append(prettyPrintMultiMap("Groups that completely duplicated in the source", analysis.getDuplicateRules()));
        }
        if (analysis.getMatchingSubRules().size() > 0) {
            builder.append(prettyPrintMultiMap("Rules duplicated in source and analyzed group", analysis.getMatchingSubRules()));
        }
        return builder.toString();
    }

    /**
     * Collapses the affected groups into just their names.
     *
     * @param header a descriptive string
     * @param groups the list of affected groups
     */
    protected static String prettyPrintGroupNames(String header, Collection<Group> groups) {
        // Example: header "H" with groups named a and b gives "H\n==>a,b\n".
        return header + "\n==>" + prettyPrintGroupNames(groups);
    }

    public static String prettyPrintGroupNames(Collection<Group> groups) {
        // An empty collection yields just a newline.
        return StringUtils.join(Collections2.transform(groups, TO_NAME), ",") + "\n";
    }

    public static <T> String prettyPrintMultiMap(String header, Multimap<String, T> groups) {

        StringBuilder builder = new StringBuilder();
        builder.append(header);
        // Each key adds "   key\n   ==>v1,v2", with no newline between keys, and a single trailing
        // newline ends the section. Values are joined by their toString.
        for (String key : groups.keySet()) {
            builder.append("   ").append(key).append("\n   ==>").append(StringUtils.join(groups.get(key), ","));
        }
        builder.append("\n");
        return builder.toString();
    }

}
