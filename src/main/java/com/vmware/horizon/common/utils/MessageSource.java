/*
 * Extends Spring's reloadable resource-bundle message source with a lookup that gathers every
 * message whose key starts with one of several comma-separated prefixes, for one locale. Each
 * answer is stored in a concurrent map under its locale and pattern string. Later calls with the
 * same pair return that stored Properties object without reading the bundles again.
 */
package com.vmware.horizon.common.utils;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

public class MessageSource extends ReloadableResourceBundleMessageSource {

    /**
     * Cache keyed by "locale:patternString", for example "en_US:login.,error.". Entries are never
     * removed.
     */
    private Map<String, Properties> foundKeyPatterns = new ConcurrentHashMap<String, Properties>();
    private static final Locale DEFAULT_LOCALE = Locale.US;

    /**
     * Returns a properties object containing the key/value pairs filtered by the
     * patterns supplied in comma separated format
     * 
     * @param patternString
     * @param locale
     * @return Properties
     */
    public Properties getValuesForKeyPattern(String patternString, Locale locale) {
        /* cache key will be a concatenation of locale and pattern string */
        final String foundKeyPattern = locale.toString() + ":" + patternString;
        if (foundKeyPatterns.containsKey(foundKeyPattern)) {
            return foundKeyPatterns.get(foundKeyPattern);
        }
        // Each piece is trimmed before matching, so "login., error." matches keys starting with
        // "login." or "error.".
        final String[] patterns = patternString.split(",");
        final Properties patternProperties = new Properties();
        final PropertiesHolder completeProperties = super.getMergedProperties(locale);
        final PropertiesHolder enLocaleProperties = super.getMergedProperties(DEFAULT_LOCALE);
        for (String key : completeProperties.getProperties().stringPropertyNames()) {
            for (String pattern : patterns) {
                if (key.startsWith(pattern.trim())) {
                    final String keyValue = completeProperties.getProperties().getProperty(key);
					// A blank value in the requested locale is replaced by the US English value
					// for the same key.
					if (!StringUtils.isNotBlank(keyValue)) {
						patternProperties.put(key, enLocaleProperties.getProperties().getProperty(key));
					} else {
						patternProperties.put(key, completeProperties.getProperties().getProperty(key));
					}
                    // Stop at the first matching prefix, since one match is enough to include the
                    // key.
                    break;
                }
            }
        }
        foundKeyPatterns.put(foundKeyPattern, patternProperties);
        return patternProperties;
    }

}
