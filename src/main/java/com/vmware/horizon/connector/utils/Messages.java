/*
 * Resolves localized message strings and locale-aware date and time formatters, using a locale
 * held per thread. setLocale stores the caller's locale for the current thread, and every lookup
 * reads it back through getLocale, which falls back to English when none was set. Message lookups
 * go through the reloadable message source and can escape the result for JavaScript. Format
 * getters build a new formatter on each call for the thread's current locale.
 */
package com.vmware.horizon.connector.utils;

import com.google.common.base.Preconditions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.stereotype.Component;

@Component("connectorMessages")
public class Messages {

	public static final int DATE_SHORT = DateFormat.SHORT;
	public static final int DATE_MEDIUM = DateFormat.MEDIUM;
	public static final int DATE_LONG = DateFormat.LONG;
	public static final int DATE_FULL = DateFormat.FULL;
	public static final int DATE_DEFAULT = DateFormat.MEDIUM;

	public static final Locale DEFAULT_LOCALE = new Locale("EN");
	public static final Locale CHINESE_LOCALE = Locale.TRADITIONAL_CHINESE;

	@Autowired
	private ReloadableResourceBundleMessageSource messageSource;
	/**
	 * Static, so the value belongs to the calling thread and is shared by every instance of this
	 * class.
	 */
	private static ThreadLocal<Locale> tlLocale = new ThreadLocal<>();

	private static final Logger logger = LoggerFactory.getLogger(Messages.class);

	public Locale getLocale() {
		Locale locale = tlLocale.get();
		if (locale != null) {
			// A locale such as new Locale("zh", "Hant") has country "HANT", so it becomes zh_TW;
			// the comparison ignores case.
			if (locale.getLanguage().equals(new Locale("zh").getLanguage()) && locale.getCountry().equalsIgnoreCase("hant")) {
				locale = new Locale("zh", "TW");
			}	
		}
		return (locale !=null)? locale: DEFAULT_LOCALE;
	}
	
	public void setLocale(@Nonnull Locale locale) {
		
		Preconditions.checkNotNull(locale, "locale must be non-null.");
		
		Locale interceptorLocale = locale;
		// Checks the script, not the country, so a locale from Locale.forLanguageTag("zh-Hant") is
		// stored as TRADITIONAL_CHINESE.
		if (locale.getLanguage().equals(new Locale("zh").getLanguage()) && locale.getScript().equalsIgnoreCase("hant")) {
			interceptorLocale = CHINESE_LOCALE;
		}	
		
		tlLocale.set(interceptorLocale);
	}
	
	@Nonnull
	public String getMessage(@Nonnull final String key) {
		return getMessage(key, null);
	}
	
	@Nonnull
	public String getMessageEscapeJavaScript(@Nonnull final String key) {
		return getMessage(key, true, null);
	}
	
	@Nonnull
	public String getMessage(@Nonnull final String key, @Nullable final Object... objects) {
		return getMessage(key, false, objects);
	}

	public String getMessageEscapeJavaScript(@Nonnull final String key, @Nullable final Object... objects) {
		return getMessage(key, true, objects);
	}
	
	/**
	 * Escaping is applied after argument substitution, so substituted arguments are escaped as
	 * well.
	 */
	private String getMessage(@Nonnull final String key, boolean escapeJS, @Nullable final Object... objects) {

		
		String message;
		
		try {
			if (escapeJS) {
				message = StringEscapeUtils.escapeEcmaScript(messageSource.getMessage(key, objects, getLocale()));
			} else {
				message = messageSource.getMessage(key, objects, getLocale());
			}
		} catch
		(NoSuchMessageException e) {
			logger.warn("No key found - " + key, e);
			// A missing key yields a placeholder such as "???login.title???" instead of throwing;
			// the placeholder is not escaped.
			message = "???" + key + "???";	
		}		
		return message;      
	}
	
	@Nonnull
	public DateFormat getDateFormat(@Nonnull final int dateStyle) {
		// A new formatter per call means no DateFormat instance, which is not thread-safe, is
		// shared between callers.
		return SimpleDateFormat.getDateInstance(dateStyle, getLocale());
	}

	@Nonnull
	public DateFormat getTimeFormat(@Nonnull final int timeStyle) {
		return SimpleDateFormat.getTimeInstance(timeStyle, getLocale());
	}

	@Nonnull
	public DateFormat getTimeFormat(@Nonnull final int timeStyle, @Nonnull TimeZone timeZone) {
		DateFormat dateFormat = SimpleDateFormat.getTimeInstance(timeStyle, getLocale());
		// Without this the formatter would use the JVM default time zone.
		dateFormat.setTimeZone(timeZone);
		return dateFormat;
	}

	@Nonnull
	public DateFormat getDateTimeInstance(@Nonnull final int dateStyle, @Nonnull final int timeStyle) {
		return SimpleDateFormat.getDateTimeInstance(dateStyle, timeStyle, getLocale());
	}

	@Nonnull
	public DateFormat getDateTimeInstance(@Nonnull final int dateStyle, @Nonnull final int timeStyle, @Nonnull TimeZone timeZone) {
		DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(dateStyle, timeStyle, getLocale());
		dateFormat.setTimeZone(timeZone);
		return dateFormat;
	}

}
