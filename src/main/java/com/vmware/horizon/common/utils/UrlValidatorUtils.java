package com.vmware.horizon.common.utils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class UrlValidatorUtils
{
    /**
     * RegEx pattern for Authority.
     */
    private static final Pattern AUTHORITY_PATTERN = Pattern.compile("^([\\p{Alnum}\\-\\.]*)(:\\d*)?");

    /**
     * Validate URL, allowing all schemes.
     *
     * @param url
     *            the url to validate
     * @return true if the url is valid else false
     */
    public static boolean isValid(String url)
    {
        // A new validator is built on every call. Only the authority check is relaxed; scheme and
        // path rules stay those of UrlValidator.
        UrlValidator urlValidator = new UrlValidator(UrlValidator.ALLOW_ALL_SCHEMES)
        {
            @Override
            protected boolean isValidAuthority(String authority)
            {
                if (null == authority)
                {
                    return false;
                }
                // Basic authority validation on host name.
                // This is necessary to validate strings with unicode character (translated string)
                if (!super.isValidAuthority(authority))
                {
                    // Fallback used only when the base check fails. It allows ASCII letters,
                    // digits, hyphens and dots, then an optional colon with any digits. Both parts
                    // may be empty, so "" and "host:" also match.
                    Matcher authorityMatcher
                        = UrlValidatorUtils.AUTHORITY_PATTERN.matcher(authority);
                    if (!authorityMatcher.matches())
                    {
                        return false;
                    }
                }
                return true;
            }
        };

        return urlValidator.isValid(url);
    }

    /**
     * URL validator for registered url in auth provider. Does not check schema but does support
     * '*' for authority part of the URL. '*' is used for wildcard matching, of
     *  subdomain of tenantId and external hostName.
     * Wildcard character '*' is supported only for top level sub-domain and it MUST
     * be the leading character of the sub-domain for existing cases.
     *
     * @param url
     *            the url to validate
     * @return true if the url is valid else false
     */
    public static boolean isValidOAuth2RedirectRegisterUrl(String url)
    {
        // Splits on any comma or space and collapses runs, so "a, b" gives two URLs. An empty or
        // separator-only string gives no entries and passes.
        List<String> registeredRedirectUrls = Arrays.asList(StringUtils.split(url, ", "));
        for (String registeredUrl : registeredRedirectUrls)
        {
            if (!isValidWithWildcardAuthority(registeredUrl))
            {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidWithWildcardAuthority(String url)
    {
        UrlValidator urlValidator = new UrlValidator(UrlValidator.ALLOW_ALL_SCHEMES)
        {
            @Override
            protected boolean isValidAuthority(String authority)
            {
                if (null == authority)
                {
                    return false;
                }
                // Basic authority validation on host name.
                // This is necessary to validate strings with unicode character (translated string)
                // Skip validating first 2 characters. e.g. *.
                if (authority.startsWith("*.") && authority.lastIndexOf("*") == 0)
                {
                    authority = authority.substring(2, authority.length());
                }
                if (!super.isValidAuthority(authority))
                {
                    Matcher authorityMatcher
                        = UrlValidatorUtils.AUTHORITY_PATTERN.matcher(authority);
                    if (!authorityMatcher.matches())
                    {
                        return false;
                    }

                }
                return true;
            }
        };

        return urlValidator.isValid(url);
    }

}
