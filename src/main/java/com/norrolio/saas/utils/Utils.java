package com.norrolio.saas.utils;

import com.vmware.horizon.ssl.SSLConst;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.UrlValidator;
import org.apache.log4j.Logger;
import org.bouncycastle.util.IPAddress;

public class Utils {

    private static final Logger log = Logger.getLogger(Utils.class);

    public static final int MAX_ARTIFACT_SIZE = 512;

    private static final String UTF8 = "UTF-8";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Utils() {
    }

    /**
     * Validates a domain name label: starts with a letter, up to 63 letters, digits or hyphens, not ending in a hyphen.
     */
    public static boolean isValidDomainNameLabel(@Nullable String name) {
        // The lookbehind rejects a trailing hyphen, and the total length is 1 to 63, so "a" and
        // "a-b" pass while "a-" and "1a" fail.
        return name != null && name.matches("^[a-zA-Z][a-zA-Z0-9-]{0,62}(?<!-)$");
    }

    /**
     * Validates an org name used in a path: 1 to 63 letters, digits, '-', '.', '~' or '_'.
     */
    public static boolean isValidOrgNameInPath(String name) {
        if (name == null) {
            return false;
        }
        return name.matches("^[a-zA-Z0-9-.~_]{1,63}$");
    }

    public static Boolean isValidUserName(String value) {
        boolean blankOrNull = false;
        // Blank is rejected, and so are surrounding spaces: " bob" fails.
        return genericValidString(value, blankOrNull) && doesNotHaveLeadingOrTrailingWhiteSpace(value);
    }

    public static Boolean isValidName(String name, boolean allowBlank) {
        return genericValidString(name, allowBlank);
    }

    public static Boolean isValidName(String name, boolean allowBlank, int sizeLimit) {
        return genericValidStringWithSizeLimit(name, allowBlank, sizeLimit);
    }

    public static Boolean isValidEmail(String email) {
        return isValidEmail(email, false);
    }

    public static Boolean isValidEmail(String email, boolean allowBlank) {
        if (allowBlank && StringUtils.isBlank(email)) {
            return true;
        } else {
            // Null fails because a minimum is set. Only the first '@' is checked, so "a@b" passes
            // and "@ab" and "ab@" fail.
            return isAcceptableText(email, 3, 256) && containsInMiddle(email, '@');
        }
    }

    public static boolean containsInMiddle(String str, char ch) {
        int indexOfCharacter = str.indexOf(ch);
        // When the character is absent, indexOf gives -1 and the check fails, including on the
        // empty string.
        return (indexOfCharacter > 0 && indexOfCharacter < str.length() - 1);
    }

    public static Boolean isValidPhone(String phone) {
        return isValidPhone(phone, false);
    }

    public static Boolean isValidPhone(String phone, boolean allowBlank) {
        if (allowBlank && StringUtils.isBlank(phone)) {
            return true;
        } else {
            return isAcceptableText(phone, null, 45);
        }
    }

    public static Boolean isValidIdPName(String name) {
        // Length 1 to 45, and only letters, digits, '_', '.' or space.
        if (name == null || name.length() < 1 || name.length() > 45) {
            return false;
        }
        if (!name.matches("^[a-zA-Z0-9_ .]+$")) {
            return false;
        }
        return true;
    }

    public static Boolean isValidAppName(String name) {

        return isAcceptableText(name, 1, 255);
    }

    public static Boolean isValidGroupName(String name) {
        return isAcceptableText(name, 1, 128);
    }

    public static Boolean isValidExternalId(String externalId) {
        return isAcceptableText(externalId, 1, 512);
    }

    public static Boolean isValidExternalId(String externalId, boolean allowBlank) {
        if (allowBlank && StringUtils.isBlank(externalId)) {
            return true;
        } else {
            return isValidExternalId(externalId);
        }
    }

    public static Boolean isValidDistinguishedName(String name) {
        return isAcceptableText(name, 1, 512);
    }

    public static Boolean isValidUserAttributeValue(String value) {
        // A min of 0 still rejects null, since only an unset min lets null through. The empty
        // string passes.
        return isAcceptableText(value, 0, 512);
    }

    /**
     * Checks if the text is acceptable. Text length must be within the range specified by min and max values. Also, text can not contain non-printable chars.
     *
     * @param text Text to be validated.
     * @param min  Minimum length of text. Ignored if null.
     * @param max  Maximum length of text. Ignored if null.
     * @return true - If text is acceptable.
     */
    public static boolean isAcceptableText(String text, Integer min, Integer max) {
        if (text == null) {
            // Null passes only when no minimum is set, whatever the maximum.
            boolean minValualNotSet = (min == null);
            return minValualNotSet; // Null passes only if min value not set.
        }
        if (min != null && text.length() < min) {
            return false;
        }
        if (max != null && text.length() > max) {
            return false;
        }

        // Lengths are counted in UTF-16 units, so a character outside the BMP counts as 2.
        return Utils.isAcceptableText(text);
    }

    /**
     * Checks if the text is acceptable. Non-acceptable text contains non-printable chars.
     *
     * @param value Text to be validated.
     * @return true - If text is acceptable.
     */
    public static boolean isAcceptableText(String value) {

        // Null objects are acceptable.
        if (value == null) return true;

        // This is a regex that catches non-printable chracaters using unicode classes.
        // Note the ^ and $ make it so that if any character fails the regex, the whole string returns false.
        // Note we search for ^whatever$ and not whatever, otherwise inputs like "some*thing" will match.
        final Pattern pattern = Pattern.compile("^" + "\\P{C}" + "*$");
        // \P{C} rejects control, format, private-use, unassigned and lone surrogate code points.
        // Tab and newline are controls, so "a\tb" fails.
        final Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    public static boolean isValidColorCode(String colorCode) {
        String hexColorPreg = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
        // Only 3 or 6 hex digits after '#': "#abc" and "#A1b2C3" pass, "abc" and "#abcd" fail.
        return Pattern.matches(hexColorPreg, colorCode);
    }

    /**
     * This validates the syntax of a URL.  It checks with the java.net.URL() class; so it's lax. A URL:
     * <p/>
     * { "about:blank", "gopher:some/path", "http:somepath" } are all valid.
     * <p/>
     * Returns false if string is > 256 chars.
     *
     * @param url URL to validate
     * @return true if valid, false otherwise
     */
    public static boolean validateUrlSyntax(String url) {
        if (url == null) return false;
        if (url.length() > 256) {
            return false;
        }
        try {
            // A constructor never returns null, so this is true whenever parsing succeeds. An
            // unknown protocol throws and gives false.
            return null != new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * This validates the syntax of a URL.  It tries to be a bit more stringent:
     *
     *  "about:blank" = false
     *
     * Returns false if string is > 256 chars.
     *
     * @param url URL to validate
     * @return true if valid, false otherwise
     */
    public static boolean validateUrlSyntaxStringent(@Nullable String url) {
        if (null == url) {
            return false;
        }
        if (url.length() > 256) {
            return false;
        }

        //NOTE: UrlValidator rejects some bare host names, so we automatically append .com if host name
        //doesn't already have one (and is not an IPAddress)
        final String knownValidTLD = ".com";
        URI uri;
        try {
            // URI parsing is stricter than URL: raw spaces or bad escapes end here.
            uri = new URI(url);
        } catch (URISyntaxException e) {
            log.debug("Validation failed", e);
            return false;
        }
        String host = uri.getHost();
        // Opaque URIs such as "about:blank" have no host and are rejected.
        if (null == host) {  //this will be null in case of invalid hostnames/urls
            return false;
        }
        String urlToValidate = url;
        if (!IPAddress.isValid(host) && !host.endsWith(knownValidTLD)) {
            urlToValidate = url.replace(host, host + knownValidTLD);
        }

        int options = 0;
        // The scheme must be one of SSLConst.SCHEMES. With no option flags, "//" inside the path
        // is rejected and fragments are allowed.
        UrlValidator validator = new UrlValidator(SSLConst.SCHEMES, options);
        if (!validator.isValid(urlToValidate)) {
            return false;
        }

        return true;
    }

    /**
     * Cheap checks run before parsing. Each failure logs which step rejected the URL.
     */
    public static boolean isValidAppUrl(String url) {
        if (StringUtils.isBlank(url)) {
            if (log.isDebugEnabled()) {
                log.debug("Validate App URL: URL was blank");
            }
            return false;
        }
        if (url.length() > 4096) {
            if (log.isDebugEnabled()) {
                log.debug("Validate App URL: URL was too long (>4096)");
            }
            return false;
        }
        if(url.contains(" ")){
            if (log.isDebugEnabled()) {
                log.debug("Validate App URL: URL contained a space");
            }
            return false;
        }
        if (!Utils.validateUrlSyntaxStringent(url)) {
            if (log.isDebugEnabled()) {
                log.debug("Validate App URL: URL didn't pass Utils.validateUrlSyntaxStringent()");
            }
            return false;
        }
        return true;
    }

    /**
     * Maps decoded key to decoded value: "a=1&b&c=&a=2" gives {a=2, b=null, c=""}, since later
     * duplicates overwrite. A bare "?" gives {""=null}. '+' decodes to a space, and a bad '%'
     * escape throws IllegalArgumentException.
     */
    public static Map extractQueryParams(URL url)
          throws UnsupportedEncodingException {

        Map paramsMap = new HashMap();

        if (url.getQuery() == null)
            return paramsMap;

        final List paramList = Arrays.asList(url.getQuery().split("&"));

        for (Iterator iter = paramList.iterator() ; iter.hasNext() ; ){
            final String keyValue = (String)iter.next();

            final int equalPos = keyValue.indexOf("=");

            final String key = equalPos > -1 ?
                  URLDecoder.decode(keyValue.substring(0, equalPos), UTF8) :
                  URLDecoder.decode(keyValue, UTF8);

            final String value;
            if(-1 >= equalPos) {
                value = null;
            } else if(equalPos + 1 > keyValue.length() ) {
                value = "";
            }else {
                // For "c=" the substring is empty, so the value is "".
                value = URLDecoder.decode(keyValue.substring(equalPos + 1), UTF8);
            }

            paramsMap.put(key, value);
        }
        return paramsMap;
    }


    /**
     * Validates the OAuth ClientId based on some reasonable defaults.
     *
     * @return true if validation passes, otherwise return false.
     */
    public static boolean isValidOAuthClientId(@Nonnull String clientId) {
        // Null and blank fail. Otherwise only letters, digits, '@', '_', '.' and '-' are allowed.
        if(StringUtils.isNotBlank(clientId) && clientId.matches("^[a-zA-Z0-9@_.-]+$")){ // OK
            return true;
        } else {
            log.error("OAuth client id validation failed for client id: " + clientId);
            return false;
        }
    }

    /**
     * Validates the OAuth template id.
     *
     * @return true if validation passes, otherwise return false.
     */
    public static boolean isValidOAuthTemplateId(@Nonnull String templateId) {

        if(StringUtils.isNotBlank(templateId) && templateId.matches("^[a-zA-Z0-9_.-]+$")){
            return true;
        } else {
            log.error("OAuth template id validation failed for template id: " + templateId);
            return false;
        }
    }

    /**
     * No length limit here. With allowBlank, null and whitespace-only strings pass.
     */
    private static Boolean genericValidString(String value, boolean allowBlank) {
        if (allowBlank) {
            return StringUtils.isBlank(value) ||
                    isAcceptableText(value);
        } else {
            return StringUtils.isNotBlank(value) &&
                    isAcceptableText(value);

        }
    }

    private static Boolean genericValidStringWithSizeLimit(String value, boolean allowBlank, int sizeLimit) {
        if (allowBlank && StringUtils.isBlank(value)) {
            return true;
        } else {
            // The limit is inclusive: a limit of 5 accepts "abcde".
            return StringUtils.isNotBlank(value) &&
                    isAcceptableText(value) &&
                    (value.length() <= sizeLimit);
        }
    }


    private static boolean doesNotHaveLeadingOrTrailingWhiteSpace(String value) {
        return value.length() == value.trim().length();
    }

    /**
     * Handle null Long value in nullSafe manner, returning 0 for null.
     */
    public static long nullSafe(Long value) {
        // Null reads as 0.
        return (value == null) ? 0 : value.longValue();
    }


}
