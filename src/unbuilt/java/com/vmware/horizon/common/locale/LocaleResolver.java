/*
 * Builds an ordered list of fallback locales, most specific first, after parseLocale maps some
 * Chinese and Portuguese locales onto fixed regions.
 */
package com.vmware.horizon.common.locale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

public class LocaleResolver {

    @Nonnull
    public static List<Locale> getPossibleLocales(Locale locale) {
        // Normalising first means zh with script Hant yields [zh_TW, zh], and any pt locale yields
        // [pt_BR, pt], with its script and variant dropped.
        locale = parseLocale(locale);
        List<Locale> locales = new ArrayList<>();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        String script = locale.getScript();
        // locale en_US_POSIX
        if (!variant.isEmpty()) {
            // Example: en_US_POSIX gives [en_US_POSIX, en_US, en], and the script branches are
            // skipped because the script is empty.
            locales.add(locale);
        }
        // locale en_US
        if (!country.isEmpty()) {
            try {
                // Locale.Builder throws on ill-formed fields, and the empty catch drops only that
                // one candidate.
                locales.add(new Locale.Builder().setLanguage(language).setScript(script).setRegion(country).build());
            } catch (Exception e) {}
        }
        // locale zh_Hans
        if (!script.isEmpty()) {
            try {
                // Example: sr with script Latn and region RS gives [sr_RS_#Latn, sr_#Latn, sr_RS,
                // sr].
                locales.add(new Locale.Builder().setLanguage(language).setScript(script).build());
            } catch (Exception e) {}
            // locale pt_BR_x
            if (!variant.isEmpty()) {
                try {
                    locales.add(new Locale.Builder().setLanguage(language).setRegion(country).setVariant(variant).build());
                } catch (Exception e) {}
            }
            // locale zh_TW
            if (!country.isEmpty()) {
                try {
                    locales.add(new Locale.Builder().setLanguage(language).setRegion(country).build());
                } catch (Exception e) {}
            }
        }
        // locale en
        if (!language.isEmpty()) {
            // An empty language, as in Locale.ROOT, adds nothing here, so the returned list can be
            // empty.
            locales.add(new Locale(language));
        }
        return locales;
    }

    private static Locale parseLocale(Locale locale) {
        if (locale.getLanguage().equals(new Locale("zh").getLanguage()) && locale.getScript().equalsIgnoreCase("hant")) {
            locale = new Locale("zh", "TW");
        } else if (locale.getLanguage().equals(new Locale("zh").getLanguage())) {
            if (locale.getCountry().equalsIgnoreCase("hans") || locale.getCountry().equalsIgnoreCase("SG") || locale.getCountry().isEmpty()) {
                locale = new Locale("zh", "CN");
            }
        }
        if (locale.getLanguage().equals(new Locale("pt").getLanguage())) {
            locale = new Locale("pt", "BR");
        }
        return locale;
    }

}
