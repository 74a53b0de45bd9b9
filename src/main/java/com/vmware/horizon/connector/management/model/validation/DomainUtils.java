/*
 * Checks host names and web addresses against one shared domain-name regex. The label pattern and
 * the top-level pattern are joined into DOMAIN_NAME_REGEX, which is compiled once for isValidFQDN.
 * isValidUrl reuses the same regex as an authority check for http and https URLs.
 */
package com.vmware.horizon.connector.management.model.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.validator.routines.RegexValidator;
import org.apache.commons.validator.routines.UrlValidator;

public class DomainUtils {


    /**
     * Each label starts and ends with a letter, digit or underscore; the atomic group stops
     * backtracking.
     */
    private static final String DOMAIN_LABEL_REGEX = "[\\p{Alnum}_](?>[\\p{Alnum}-_]*[\\p{Alnum}_])*";

    // Regex for top-level domain labels
    private static final String TOP_LABEL_REGEX = "\\p{Alpha}{1}[\\p{Alnum}[\\p{Punct}&&[-]]]*\\p{Alnum}{1}";

    // Regex combining the domain label and top-level label regexes
    // for full domain name validation
    private static final String DOMAIN_NAME_REGEX = "^(?:" + DOMAIN_LABEL_REGEX + "\\.)+" + "(" + TOP_LABEL_REGEX + ")$";


    private static final Pattern DOMAIN_PATTERN = Pattern.compile(DOMAIN_NAME_REGEX);


    public static boolean isValidFQDN(String value)
    {

        Matcher matcher = DOMAIN_PATTERN.matcher(value);
        return matcher.matches();
    }

    private static final String SCHEMES[] = { "http", "https" };

    /**
     * The RegexValidator ignores case. UrlValidator accepts an authority that this regex matches
     * even when the standard domain check would not.
     */
    public static boolean isValidUrl(String value)
    {
        String[] regex = { DOMAIN_NAME_REGEX };
        RegexValidator r = new RegexValidator(regex, false);

        UrlValidator url = new UrlValidator(SCHEMES, r, 0L);
        return url.isValid(value);
    }
}
