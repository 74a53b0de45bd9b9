/*
 * Static front end over two lazily created message sources. One reads the MessageResources and
 * TechPubsResources bundles, the other ErrorMessageResources. Per-thread locale and time-zone
 * offset values serve as the defaults for lookups and date formats, with US English and offset 0
 * when a thread has set nothing. A thread calls setLocale once, and every later lookup or format
 * on that thread uses it. Missing keys come back as the key wrapped in "???" instead of an
 * exception, except where a lookup falls back to the error bundle first.
 */
package com.vmware.horizon.common.utils;

import com.google.common.base.Preconditions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * A convenient way to look up keys from the messages properties files.
 */
@Component("messages")
@Scope("singleton")
public class Messages {

	private static final Logger log = LoggerFactory.getLogger(Messages.class);

	/**
	 * These mirror the java.text.DateFormat style constants, and DATE_DEFAULT equals the medium
	 * style.
	 */
	public static final int DATE_SHORT = DateFormat.SHORT; // 3
	public static final int DATE_MEDIUM = DateFormat.MEDIUM; // 2
	public static final int DATE_LONG = DateFormat.LONG; // 1
	public static final int DATE_FULL = DateFormat.FULL; // 0
	public static final int DATE_DEFAULT = DATE_MEDIUM;

	public static final String UNKNOWN_KEY_FIX = "???";
	public static final String CHARSET_UTF_8 = "UTF-8";
	public static final Locale DEFAULT_LOCALE = Locale.US;
	public static final Locale CHINESE_LOCALE = Locale.TRADITIONAL_CHINESE;
	public static final int DEFAULT_TIMEZONE_OFFSET = 0;

	/**
	 * Both sources are created on first use. The volatile fields let other threads see a fully
	 * configured instance.
	 */
	private static volatile MessageSource messageResources;
	private static volatile MessageSource errorMessageResources;

	/**
	 * Values stay bound to the thread until it sets them again.
	 */
	private static ThreadLocal<Locale> _tllocale = new ThreadLocal<Locale>();
	private static ThreadLocal<Integer> _tltzoffset = new ThreadLocal<Integer>();

	/**
	 * The second null check inside the lock keeps racing first callers from building two sources.
	 * Both getters lock on MessageSource.class, so they also wait on each other.
	 */
	private static MessageSource getMessages() {
		if (null == messageResources) {
			synchronized (MessageSource.class) {
				if (null == messageResources) {
					MessageSource source = new MessageSource();
					// Spring searches the basenames in this order, so a key present in both
					// bundles resolves from MessageResources.
					source.setBasenames(new String[] { "MessageResources", "TechPubsResources" });
					source.setDefaultEncoding(CHARSET_UTF_8);
					messageResources = source;
				}
			}
		}
		return messageResources;
	}

	private static MessageSource getErrorMessage() {
		if (null == errorMessageResources) {
			synchronized (MessageSource.class) {
				if (null == errorMessageResources) {
					MessageSource source = new MessageSource();
					source.setBasename("ErrorMessageResources");
					source.setDefaultEncoding(CHARSET_UTF_8);
					errorMessageResources = source;
				}
			}
		}
		return errorMessageResources;
	}

	/*
	 * Thread local accessors
	 */
	public static Locale getLocale() {
		final Locale locale = _tllocale.get();
		return (locale != null) ? locale : DEFAULT_LOCALE;
	}

	/**
	 * Throws NullPointerException with that message for a null locale, before anything is stored.
	 */
	public static void setLocale(@Nonnull Locale locale) {
		Preconditions.checkNotNull(locale, "locale must be non-null.");

		Locale interceptorLocale = locale;

		// Chinese in Hant script maps to traditional Chinese
		if (locale.getLanguage().equals(new Locale("zh").getLanguage())
				&& locale.getScript().equalsIgnoreCase("hant")) {
			// For example zh-Hant-TW or zh-Hant-HK both become Locale.TRADITIONAL_CHINESE (zh_TW).
			// Every other locale is stored unchanged.
			interceptorLocale = CHINESE_LOCALE;
		}

		_tllocale.set(interceptorLocale);
	}

	public static int getTimeZoneOffset() {
		final Integer timeZoneOffset = _tltzoffset.get();
		// Falls back to 0 on threads that never called setTimezoneOffset.
		return (timeZoneOffset != null) ? timeZoneOffset : DEFAULT_TIMEZONE_OFFSET;
	}

	public static void setTimezoneOffset(int timeZoneOffset) {
		_tltzoffset.set(timeZoneOffset);
	}

	@Nonnull
	public static Properties getMessagesForPattern(String patternString) {
		// Returns the cached Properties object shared by all callers asking for the same locale
		// and pattern.
		return getMessages().getValuesForKeyPattern(patternString, getLocale());
	}

	/*
	 * Messages accessors
	 */
	@Nonnull
	public static String getMessage(@Nonnull String key) {
		// With one null argument Java picks the (String, Object...) overload with a null args
		// array. A missing key therefore falls back to the error bundle, not the "???" form below.
		return getMessage(key, null);
	}

	@Nonnull
	public static String getMessage(@Nonnull String key, @Nullable Locale locale, Object... args) {
		try {
			// A null locale means the thread's locale. This overload never consults the error
			// bundle.
			return getMessages().getMessage(key, args, (locale == null ? getLocale() : locale));
		} catch (NoSuchMessageException e) {
			log.warn("No such key {}", key);
			// For example, a missing key "login.title" gives "???login.title???".
			return UNKNOWN_KEY_FIX + key + UNKNOWN_KEY_FIX;
		}
	}

	@Nonnull
	public static String getErrorMessage(@Nonnull String key, Object... args) {
		try {
			// Always uses the thread's locale. There is no locale parameter.
			return getErrorMessage().getMessage(key, args, getLocale());
		} catch (NoSuchMessageException e) {
			log.warn("No such key {}", key);
			return UNKNOWN_KEY_FIX + key + UNKNOWN_KEY_FIX;
		}
	}

	public static String getErrorMessage(@Nonnull String key) {
		return getErrorMessage(key, null);
	}

	public static boolean containsKey(@Nonnull String key) {
		boolean hasKey = true;
		try {
			// Probes by resolving the message with no arguments. Only NoSuchMessageException
			// counts as absent.
			getMessages().getMessage(key, null, getLocale());
		} catch (NoSuchMessageException nsme) {
			log.debug(" No such key {}", key);
			hasKey = false;
		}
		return hasKey;
	}

	public static boolean errorMessagesContainsKey(@Nonnull String key) {
		boolean hasKey = true;
		try {
			getErrorMessage().getMessage(key, null, getLocale());
		} catch (NoSuchMessageException nsme) {
			log.debug(" No such key {}", key);
			hasKey = false;
		}
		return hasKey;
	}

	@Nonnull
	public static String getMessage(@Nonnull String key, @Nullable Object... args) {
		try {
			// If the key is missing here and in the error bundle too, the result is "???key???".
			return getMessages().getMessage(key, args, getLocale());
		} catch (NoSuchMessageException nsme) {
			/* fall back to the error message resources */
			return getErrorMessage(key, args);
		}
	}

	/* DateFormat accessors */

	@Nonnull
	public static DateFormat getDateFormat(@Nonnull int dateStyle) {
		// A new DateFormat is built on every call, so callers may change it without affecting each
		// other.
		return SimpleDateFormat.getDateInstance(dateStyle, getLocale());
	}

	@Nonnull
	public static DateFormat getTimeFormat(@Nonnull int timeStyle) {
		return SimpleDateFormat.getTimeInstance(timeStyle, getLocale());
	}

	@Nonnull
	public static DateFormat getTimeFormat(@Nonnull int timeStyle, @Nonnull TimeZone timeZone) {
		// The zone is set on this fresh instance only, and the locale still comes from the current
		// thread.
		DateFormat dateFormat = SimpleDateFormat.getTimeInstance(timeStyle, getLocale());
		dateFormat.setTimeZone(timeZone);
		return dateFormat;
	}

	@Nonnull
	public static DateFormat getDateTimeInstance(@Nonnull int dateStyle, @Nonnull int timeStyle) {
		return getDateTimeInstance(dateStyle, timeStyle, getLocale());
	}

	@Nonnull
	public static DateFormat getDateTimeInstance(@Nonnull int dateStyle, @Nonnull int timeStyle,
			@Nonnull Locale locale) {
		// Uses the given locale, not the thread's locale.
		return SimpleDateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
	}
}
