/*
 * Names the places in a certificate that a user ID can be read from, and converts ordered lists of
 * them to and from dot-joined lowercase strings such as "upn.email". A static block builds every
 * non-empty ordering once. createStringVal and parseList form the string round trip, and
 * createDisplayValue renders a list as padded, localized columns.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.model;

import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum CertificateUserIdLocation {
    UPN,
    EMAIL,
    SUBJECT
    ;

    private static final List<Pair<String,String>> permutations;
    private static final String SEP = ".";
    private static final String DISPLAY_SEP = "|";
    private static final Logger logger = LoggerFactory.getLogger(CertificateUserIdLocation.class);

    static {
        // The power set of the three values gives seven non-empty subsets, and their orderings
        // give 3×1 + 3×2 + 1×6 = 15 entries, each stored with an empty second value.
        permutations = new ArrayList<>();
        Set<CertificateUserIdLocation> valueSet = new HashSet<>(Arrays.asList(CertificateUserIdLocation.values()));
        Set<Set<CertificateUserIdLocation>> tagsSets = Sets.powerSet(valueSet);
        for (Set<CertificateUserIdLocation> set : tagsSets) {
            if ( !set.isEmpty() ) {
                Collection<List<CertificateUserIdLocation>> permutationsOfSet = Collections2.permutations(set);
                for (List<CertificateUserIdLocation> list : permutationsOfSet) {
                    permutations.add(Pair.of(createStringVal(list), ""));
                }
            }
        }

        // Sorts by dot count, so single names come first, then pairs, then triples, and
        // alphabetically within each group: "email", "subject", "upn", then "email.subject".
        permutations.sort((o1, o2) -> {
            if (StringUtils.countMatches(o1.getFirst(), SEP) == StringUtils.countMatches(o2.getFirst(), SEP)) {
                return o1.getFirst().compareTo(o2.getFirst());
            } else {
                return StringUtils.countMatches(o1.getFirst(), SEP) - StringUtils.countMatches(o2.getFirst(), SEP);
            }
        });
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }

    public static String createStringVal(List<CertificateUserIdLocation> upnSources) {
        // join uses toString, so the result is lowercase; for example, [UPN, EMAIL] gives
        // "upn.email".
        return StringUtils.join(upnSources, SEP);
    }

    public static List<Pair<String,String>> getAllPermutationsAsPairList() {
        // Returns the shared static list itself, so a caller that changes it changes it for every
        // other caller.
        return permutations;
    }

    public static List<CertificateUserIdLocation> parseList(String upnSourceList) {
        List<CertificateUserIdLocation> upnSources = new ArrayList<>();
        if ( StringUtils.isNotBlank(upnSourceList) ) {
            // Tokens are upper-cased before valueOf, so "upn.Email" parses. Unknown tokens are
            // logged and skipped, and a blank input gives an empty list.
            for ( String upn : StringUtils.split(upnSourceList, SEP) ) {
                try {
                    upnSources.add(CertificateUserIdLocation.valueOf(upn.toUpperCase()));
                } catch ( IllegalArgumentException e ) {
                    logger.warn("Failed to find userid location match for: " + upn);
                }
            }
        }
        return upnSources;
    }

    public static String createDisplayValue(Map<CertificateUserIdLocation, String> localizedLocations, List<CertificateUserIdLocation> locations) {
        // The width is the longest localized label plus one, taken over the whole map and not only
        // over the chosen locations.
        int columnSize = 0;
        for (String upnVal : localizedLocations.values()) {
            columnSize = Math.max(columnSize, upnVal.length() + 1);
        }

        String val;
        if (locations.size() > 1) {
            StringBuilder tmpVal = new StringBuilder();
            for (CertificateUserIdLocation upn : locations) {
                tmpVal.append(StringUtils.rightPad(localizedLocations.get(upn), columnSize)).append(DISPLAY_SEP).append(" ");
            }
            // With labels "UPN" and "Email" the width is 6, so [UPN, EMAIL] builds "UPN   | Email
            // | ". Trimming, dropping the final bar and trimming again yields "UPN   | Email".
            val = StringUtils.trim(StringUtils.removeEnd(StringUtils.trim(tmpVal.toString()), DISPLAY_SEP));
        } else {
            // With one location its label is returned unpadded, and an empty list throws
            // IndexOutOfBoundsException here.
            val = localizedLocations.get(locations.get(0));
        }

        return val;
    }

}
