package com.vmware.horizon.sg.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

/**
 * Checks named string values for blanks.
 */
public class StringChecker {
    /**
     * Finds all the blank entries in a list of (name, value) pairs. There must be an even number of string args, 
     * treated as (name1, value1, name2, value2).  Any blank found will cause the apriori assigned name to be
     * added to the returned list.
     *
     * @param args A list of pairs of strings.
     * @return The names of the entries whose values are blank.
     */
    @NonNull
    public static List<String> findBlanks(@Nullable String... args) {
        // An even, non-zero count guarantees the second next() below always has an element.
        if (args == null || args.length == 0 || args.length % 2 != 0) {
            throw new IllegalArgumentException("Arg list must be non-empty and length must be even");
        }
        
        List<String> missing = new ArrayList<>();
        
        Iterator<String> iter = Arrays.stream(args).iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            String value = iter.next();
            
            // Null values count as blank. Names are returned in argument order, with duplicates
            // kept.
            if (StringUtils.isBlank(value)) {
                missing.add(name);
            }
        }
        
        return missing;
    }
}
