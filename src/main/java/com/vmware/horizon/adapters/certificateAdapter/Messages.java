/*
 * Looks up localized strings from the MessageResources bundle for a locale held per thread. Each
 * value is turned back into ISO-8859-1 bytes and decoded as UTF-8, so UTF-8 text that was read one
 * character per byte comes out as the intended characters.
 */
package com.vmware.horizon.adapters.certificateAdapter;

import com.google.common.base.Preconditions;
import com.vmware.horizon.authAdapter.AuthAdapterUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.annotation.Nonnull;

public class Messages {
    /**
     * Static, so every Messages instance on a thread shares one locale; it stays set on that
     * thread until setLocale is called again.
     */
    private static ThreadLocal<Locale> tlLocale = new ThreadLocal<>();
    private static final String ISO_ENCODING = "ISO-8859-1";

    public static final Locale DEFAULT_LOCALE = new Locale("EN");

    public Locale getLocale() {
        Locale locale = tlLocale.get();
        return locale != null ? locale : DEFAULT_LOCALE;
    }

    public void setLocale(@Nonnull Locale locale) {
        Preconditions.checkNotNull(locale, "locale must be non-null.");
        // The stored locale is the corrected one, so getLocale may return a different value from
        // the one passed in.
        tlLocale.set(AuthAdapterUtils.getCorrectedLocale(locale));
    }

    public String getString(String key) {
        final ResourceBundle resourceBundle = Utils.getResourceBundle(tlLocale.get());
        String encodedString;
        try {
            encodedString = new String(resourceBundle.getString(key).getBytes(ISO_ENCODING), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e)
        {
            // ISO-8859-1 is a charset every Java platform must support, so this branch only wraps
            // the checked exception.
            throw new RuntimeException("Encoding not supported",e);
        }
        return encodedString;
    }

    public String getString(String key, Object... params) {
        final ResourceBundle resourceBundle = Utils.getResourceBundle(tlLocale.get());

        // Perform the encoding first
        String resourceStringFromBundle;
        try {
            resourceStringFromBundle = new String(resourceBundle.getString(key).getBytes(ISO_ENCODING), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported", e);
        }

        // Then perform the format
        String valueToChangeEncoding = MessageFormat.format(resourceStringFromBundle, params);

        // Then perform the re-encoding
        return new String(valueToChangeEncoding.getBytes(), StandardCharsets.UTF_8);
    }
}
