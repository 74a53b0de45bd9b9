package com.vmware.horizon.adapters.kerberosAdapter;

import com.google.common.base.Preconditions;
import com.vmware.horizon.authAdapter.AuthAdapterUtils;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.annotation.Nonnull;

/**
 * The locale is kept per thread, so a pooled thread keeps the last locale set on it until it is
 * set again.
 */
public class Messages {

    // Current locale for the current thread.
    private static ThreadLocal<Locale> tlLocale = new ThreadLocal<Locale>();

    // Encoding the resource bundle strings are read as.
    private static final String ISO_ENCODING = "ISO-8859-1";

    // Encoding the resource bundle strings are decoded to.
    private static final String UTF_ENCODING = "UTF-8";

    public static final Locale DEFAULT_LOCALE = new Locale("EN");

    public Locale getLocale() {
        Locale locale = tlLocale.get();
        // With no locale set on this thread, DEFAULT_LOCALE is used.
        return (locale != null) ? locale : DEFAULT_LOCALE;
    }

    public void setLocale(@Nonnull Locale locale) {
        Preconditions.checkNotNull(locale, "locale must be non-null.");
        // A null locale fails here with NullPointerException. Otherwise the corrected locale is
        // stored, not the one passed in.
        tlLocale.set(AuthAdapterUtils.getCorrectedLocale(locale));
    }

    /*
     * @param key
     *            The message key.
     *
     * @return The correct message for the key based on the locale used in the
     *         current thread.
     */
    public String getString(String key) {
        ResourceBundle bundle = Utils.getResourceBundle(getLocale());

        try {
            // Bundle strings are read as Latin-1 chars, re-encoded to bytes and decoded as UTF-8,
            // so UTF-8 bytes in the properties file show correctly. A missing key throws
            // MissingResourceException.
            return new String(bundle.getString(key).getBytes(ISO_ENCODING),
                    UTF_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support both charsets.
            throw new RuntimeException("Encoding not supported", e);
        }
    }

    /*
     * @param key
     *            The message key.
     *
     * @param params
     *            Any formatting parameters for the message.
     *
     * @return The correct message for the key based on the locale used in the
     *         current thread.
     */
    public String getString(String key, Object... params) {
        ResourceBundle bundle = Utils.getResourceBundle(getLocale());

        // Decoding happens before formatting, so parameters are inserted into the decoded text. In
        // MessageFormat syntax an apostrophe starts quoted text.
        try {
            // 1- Read as ISO and convert to UTF.
            String resourceStringFromBundle = new String(bundle.getString(key).getBytes(
                    ISO_ENCODING), UTF_ENCODING);

            // 2- Format the message with the parameters.
            String valueToChangeEncoding = MessageFormat.format(
                    resourceStringFromBundle, params);

            // 3- Return the formatted value, which is already decoded.
            return valueToChangeEncoding;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported", e);
        }
    }
}
