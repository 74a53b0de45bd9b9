package com.vmware.horizon.sg.util;

import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Determines if the stored target string matches any of the regex patterns
 * within a set of strings.
 */
public class RegexSetFilter implements Function<Set<String>, Boolean> {

    /**
     * Never blank; the constructor rejects blank values.
     */
    private final String target;
    
    /**
     * Constructor.
     * 
     * @param target the target string to match 
     */
    public RegexSetFilter(String target) {
        if (StringUtils.isBlank(target)) {
            throw new IllegalArgumentException("target for RegexSetFilter cannot be blank");
        }
        this.target = target;
    }
    
    /**
     * Matches the given set of regex patterns against this object's
     * target string.
     * 
     * @param patterns set of regex pattern strings to match against
     * @return true if and only if the target string matches at least one of the patterns
     */
    @Override
    public Boolean apply(Set<String> patterns) {
        if (patterns == null) {
            throw new NullPointerException("pattern set for RegexSetFilter cannot be null");
        }
        // An empty set yields false. An invalid pattern throws PatternSyntaxException, and a null
        // element also throws.
        return patterns.stream().anyMatch(regex -> {
            // Each pattern is recompiled on every apply call.
            Pattern p = Pattern.compile(regex);
            // matches() requires the whole target to match, not a substring. For example, "ab"
            // does not match "a".
            return p.matcher(target).matches();
        });
    }

}
