/*
 * Looks up localized text for a per-thread locale: setLocale stores a corrected locale for the
 * calling thread, getLocale falls back to English when none is set, and both getString overloads
 * fetch the bundle for that locale through Utils.getResourceBundle before re-decoding the value
 * and, with arguments, formatting it.
 */
package com.vmware.horizon.adapters.securAdapter;

import com.google.common.base.Preconditions;
import com.vmware.horizon.authAdapter.AuthAdapterUtils;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.annotation.Nonnull;

public class Messages {
	
	/**
	 * Static, so every Messages instance on one thread sees the same locale while other threads
	 * keep their own; a thread that never calls setLocale reads null here.
	 */
	private static ThreadLocal<Locale> tlLocale = new ThreadLocal<>();

	private static final String ISO_ENCODING = "ISO-8859-1";
	private static final String UTF_ENCODING = "UTF-8";
	public static final Locale DEFAULT_LOCALE = new Locale("EN");

	public Locale getLocale() {
		Locale locale = tlLocale.get();

		return (locale != null) ? locale : DEFAULT_LOCALE;
	}

	public void setLocale(@Nonnull Locale locale) {
		Preconditions.checkNotNull(locale, "locale must be non-null.");

		tlLocale.set(AuthAdapterUtils.getCorrectedLocale(locale));
	}

	public String getString(String key) {
		String resourceStringFromBundle;
		// A key missing from the bundle makes getString throw MissingResourceException, which
		// reaches the caller unchanged.
		ResourceBundle bundle = Utils.getResourceBundle(getLocale());
		try {
			// Bundle properties are read as ISO-8859-1; re-decode them as UTF-8
			resourceStringFromBundle = new String(bundle.getString(key).getBytes(ISO_ENCODING), UTF_ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding not supported", e);
		}

		return resourceStringFromBundle;

	}

	public String getString(String key, Object... args) {
		String resourceStringFromBundle, valueToChangeEncoding;

		ResourceBundle bundle = Utils.getResourceBundle(getLocale());
		try {
			resourceStringFromBundle = new String(bundle.getString(key).getBytes(ISO_ENCODING), UTF_ENCODING);
			valueToChangeEncoding = MessageFormat.format(resourceStringFromBundle, args);
			return valueToChangeEncoding;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding not supported", e);
		}
	}
}
