package com.vmware.horizon.common.utils;

import com.google.common.base.Preconditions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Messages is essentially a wrapper of MessageResources. This class gives some much-needed features on
 * MessageResources, like the ability to report which key was not found.
 *
 */
@Component("messages")
@Scope("singleton")
public class Messages {
    /**
     * Values match DateFormat.FULL (0), LONG (1), MEDIUM (2) and SHORT (3), so they can be passed
     * straight to the date and time format methods below.
     */
    public static final int DATE_SHORT = 3;

    public static final int DATE_MEDIUM = 2;

    public static final int DATE_LONG = 1;

    public static final int DATE_FULL = 0;

    /*
        The magic # for style is based on DateFormat.
        Default in this case is MEDIUM
    */
    public static final int DATE_DEFAULT = DATE_MEDIUM;

    /**
     * Wraps a key that could not be resolved on both sides, so a missing key "a.b" is shown as
     * "???a.b???".
     */
    public static final String UNKNOWN_KEY_FIX = "???";

    public static final String CHARSET_UTF_8 = "UTF-8";

    public static final Locale DEFAULT_LOCALE = Locale.US;

    public static final Locale CHINESE_LOCALE = Locale.TRADITIONAL_CHINESE;

    public static final int DEFAULT_TIMEZONE_OFFSET = 0;

    private static final Logger log = Logger.getLogger(Messages.class);
    private static volatile MessageSource messageResources = null;
    private static volatile MessageSource errorMessageResources = null;

    /**
     * Defines what locale is being used for each thread (request)
     */
    private static ThreadLocal<Locale> _tllocale = new ThreadLocal<>();

    /**
     * Defines what timezone offset is being used for each thread (request)
     */
    private static ThreadLocal<Integer> _tltzoffset = new ThreadLocal<>();

    /**
     * Built on first call and then shared by every thread, with the main resources and
     * TechPubsResources as basenames, read as UTF-8.
     */
    private static MessageSource getMessages() {
        if (null == messageResources) {
        synchronized (Messages.class) {
            if (null == messageResources) {
            MessageSource source = new MessageSource();
            source.setBasenames("MessageResources", "TechPubsResources");
            source.setDefaultEncoding(CHARSET_UTF_8);
            messageResources = source;
            }
        }
        }
        return messageResources;
    }

    /**
     * Kept apart from the main source so error keys are looked up only on the error paths below.
     */
    private static MessageSource getErrorMessage() {
        if (null == errorMessageResources) {
            synchronized (Messages.class) {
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

    /**
     * Get the currently-set locale for this request
     *
     * @return current locale
     */
    public static Locale getLocale() {
        // Falls back to DEFAULT_LOCALE when nothing was set on this thread. Nothing in this class
        // clears the value, so a reused thread keeps the last locale set on it.
        Locale locale = Messages._tllocale.get();
        return (locale != null) ? locale : DEFAULT_LOCALE;
    }

    /**
     * Set the locale. A Chinese locale with the "Hant" script is mapped to {@link #CHINESE_LOCALE}.
     *
     * Note that we did not call toLanguageTag, because
     * in case of Traditional Chinese, the return value will contain the script modifer... so
     * we need to do it manually.
     *
     * @param locale locale to be set
     */
    public static void setLocale(@Nonnull Locale locale) {
        Preconditions.checkNotNull(locale, "locale must be non-null.");
        Locale interceptorLocale = locale;

        // Handle Traditional Chinese Scenario.
        if (locale.getLanguage().equals(new Locale("zh").getLanguage()) &&
            locale.getScript().equalsIgnoreCase("hant")) {
            // Any "zh" locale with the Hant script, in any case, becomes zh_TW, so its region is
            // dropped. For example, zh-Hant-HK resolves to the same locale as zh-Hant-TW.
            interceptorLocale = Messages.CHINESE_LOCALE;
        }

        _tllocale.set(interceptorLocale);
    }

    /**
     * Get the time zone offset
     */
    public static int getTimeZoneOffset() {
        Integer timeZoneOffset = Messages._tltzoffset.get();
        // Offset 0 when this thread never set one.
        return (timeZoneOffset != null) ? timeZoneOffset : DEFAULT_TIMEZONE_OFFSET;
    }

    /**
     * Set the time zone offset
     */
    public static void setTimezoneOffset(int timeZoneOffset) {
        Messages._tltzoffset.set(timeZoneOffset);
    }

    /**
     * Get all messages for given java-like RegEx pattern
     *
     * @param patternString RegEx pattern like "org.test.something"
     */
    @Nonnull
    public static Properties getMessagesForPattern(String patternString) {
        return getMessages().getValuesForKeyPattern(patternString, getLocale());
    }

    @Nonnull
    public static String getMessage(@Nonnull String key) {
        // The cast selects the varargs overload with a null args array. A bare null would also
        // match the Locale overload.
        return getMessage(key, (Object []) null);
    }

    /**
     * Returns message for key, using specific locale instead of thread locale
     */
    @Nonnull
    public static String getMessage(@Nonnull String key, @Nullable Locale locale, Object ... args) {
        // A null locale means the thread locale. Unlike getMessage(key, args), a missing key here
        // does not fall back to the error resources and goes straight to "???key???".
        try {
            return getMessages().getMessage(key, args,
                locale == null ? getLocale() : locale);
        } catch (NoSuchMessageException e) {
            log.warn("No such key "+key);
            return  UNKNOWN_KEY_FIX + key + UNKNOWN_KEY_FIX;
        }
    }

    @Nonnull
    public static String getErrorMessage(@Nonnull String key, Object ... args) {
        try {
            // Error messages always use the thread locale. There is no overload that takes a
            // locale.
            return getErrorMessage().getMessage(key, args, getLocale());
        } catch (NoSuchMessageException e) {
            log.warn("No such key "+key);
            return UNKNOWN_KEY_FIX + key + UNKNOWN_KEY_FIX;
        }
    }

    public static  String getErrorMessage(@Nonnull String key) {
        // The cast passes null as the args array instead of a one-element array holding null.
        return getErrorMessage(key, (Object[]) null);
    }

    public static boolean containsKey(@Nonnull String key) {
        boolean hasKey = true;
        try {
            // Only the main resources are checked. A key found only in the error resources returns
            // false here, yet getMessage(key, args) still resolves it.
            getMessages().getMessage(key, null, getLocale());
        } catch (NoSuchMessageException nsme) {
            log.debug(" No such key "+key);
            hasKey = false;
        }

        return hasKey;
    }

    /**
     * This is the method you'd be calling most. Convenience methods doesn't really work well when you have
     * more parameters to fill, especially with the need to re-order them. This is much more simpler.
     *
     * @param key The key to retrieve
     * @param args Additional arguments (if any) to replace with.
     *
     * @return The message associated with this key.
     */
    @Nonnull
    public static String getMessage(@Nonnull String key, @Nullable Object ... args) {
        // Passing a Locale as the first argument binds to the locale overload instead of this one.
        try {
            return getMessages().getMessage(key, args, getLocale());
        } catch (NoSuchMessageException nsme) {
            // A key missing from the main resources is tried in the error resources. If it is
            // missing there too, the result is "???key???".
            return Messages.getErrorMessage(key, args);
        }
    }

    /**
     * I wonder how many times devs have copied and pasted the getDateFormat method for various reasons.
     * Maybe I'm lazy to copy it as well. So... I'm going to be lazy again.
     *
     * @return Data formatter that is compatible with the current locale
     */
    @Nonnull
    public static DateFormat getDateFormat(@Nonnull int dateStyle){
        // A new formatter on each call. dateStyle outside 0..3 makes DateFormat throw
        // IllegalArgumentException.
        return SimpleDateFormat.getDateInstance(dateStyle, getLocale());
    }

    /**
     * @return Time formatter that is compatible with the current locale
     */
    @Nonnull
    public static DateFormat getTimeFormat(@Nonnull int timeStyle){
        return SimpleDateFormat.getTimeInstance(timeStyle, getLocale());
    }

    @Nonnull
    public static DateFormat getTimeFormat(@Nonnull int timeStyle, @Nonnull TimeZone timeZone) {
        DateFormat dateFormat = SimpleDateFormat.getTimeInstance(timeStyle, getLocale());
        // The zone applies only to this returned instance; the style and locale are chosen as in
        // the overload above.
        dateFormat.setTimeZone(timeZone);
        return dateFormat;
    }

    @Nonnull
    public static DateFormat getDateTimeInstance(@Nonnull int dateStyle, @Nonnull int timeStyle) {
        return getDateTimeInstance(dateStyle, timeStyle, getLocale());
    }

    @Nonnull
    public static DateFormat getDateTimeInstance(@Nonnull int dateStyle,
                                                 @Nonnull int timeStyle, @Nonnull Locale locale) {
        // The given locale is used as is. The thread locale and the Hant mapping in setLocale are
        // not applied here.
        return SimpleDateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
    }

}
