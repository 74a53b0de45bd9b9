package com.vmware.horizon.common.locale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Implements logic of resolving current locale to the closest one we have any
 * resource for.
 * <p>
 * In order to properly follow locale resolution rules and fallback semantics we check locale
 * pieces and try to match them one by one (taking into account the general locale convention):
 * <p>
 * language_script-country-variant->language_script->language_country->language
 * Example: en_latn_US_POSIX
 */
public class LocaleResolver {
   /**
    * Generate list of possible fallbacks locales to check against (in the NLS
    * database). Returned order reflect appropriate search order based on
    * existence of better matching translation set, returns language search
    * fallback terminal and sensical. If no fallback exists no locales are
    * returned from this method.;
    *
    * @param locale
    *            current locale
    * @return list of possible candidates
    */
   @Nonnull
   public static List<Locale> getPossibleLocales(Locale locale) {
      // Normalize Chinese first, so zh, zh_SG and zh_Hans all produce zh_CN candidates.
      locale = parseLocale(locale);
      // Example: en_Latn_US_POSIX gives en_Latn_US_POSIX, en_Latn_US, en_Latn, en_US_POSIX, en_US,
      // en. An empty language with no country or variant gives an empty list.
      final List<Locale> possibleLocales = new ArrayList<>();
      final String localeLanguage = locale.getLanguage();
      final String localeCountry = locale.getCountry();
      final String localeVariant = locale.getVariant();
      final String localeScript = locale.getScript();

      // variant
      if (!localeVariant.isEmpty()) {
         // The full locale is tried first only when it carries a variant.
         possibleLocales.add(locale);
      }
      // language script country
      if (!localeCountry.isEmpty()) {
         // Locale.Builder rejects ill-formed subtags with an exception. The candidate is skipped
         // rather than failing the whole lookup.
         try {
            possibleLocales.add(
               new Locale.Builder().setLanguage(localeLanguage).setScript(localeScript).setRegion(localeCountry)
                  .build());
         } catch (Exception x) {
            // do nothing
         }
      }
      // script
      if (!localeScript.isEmpty()) {
         // language script
         try {
            // The language_country candidates below are only needed when a script exists. Without
            // a script, the builder above already produced language_country.
            possibleLocales.add(new Locale.Builder().setLanguage(localeLanguage).setScript(localeScript).build());
         } catch (Exception ex) {
            // do nothing
         }
         // language country variant
         if (!localeVariant.isEmpty()) {
            try {
               possibleLocales.add(new Locale.Builder().setLanguage(localeLanguage).setRegion(localeCountry)
                  .setVariant(localeVariant).build());
            } catch (Exception e) {
               // do nothing
            }
         }
         // language country
         if (!localeCountry.isEmpty()) {
            try {
               possibleLocales.add(new Locale.Builder().setLanguage(localeLanguage).setRegion(localeCountry).build());
            } catch (Exception e) {
               // do nothing
            }
         }
      }
      // language
      if (!localeLanguage.isEmpty()) {
         // Always last, so the bare language is the final fallback.
         possibleLocales.add(new Locale(localeLanguage));
      }
      return possibleLocales;
   }

   /**
    * Call this method to parse passed Locale and handle the case of Chinese Locales
    * Since Chinese locales do not use just specific country codes (i.e., HK) this method will improve matching to a specific Locale
    * - Changes Locale with zh_hant to zh_TW
    * - Changes Locale with country set to "hans" or empty to "CN"; "SG" changed to "CN" as well.
    *
    * @param locale to be parsed
    */
   private static Locale parseLocale(Locale locale) {
      // Any zh locale with script Hant becomes zh_TW, dropping its country, so zh_Hant_HK also
      // maps to zh_TW.
      if (locale.getLanguage().equals(new Locale("zh").getLanguage()) && locale.getScript()
         .equalsIgnoreCase("hant")) {
         locale = new Locale("zh", "TW");
      } else if (locale.getLanguage().equals(new Locale("zh").getLanguage()) && (
         locale.getCountry().equalsIgnoreCase("hans") || locale.getCountry().equalsIgnoreCase("SG") ||
         locale.getCountry().isEmpty())) {
         // Script and variant are dropped as well, so zh_Hans (empty country) becomes plain zh_CN.
         locale = new Locale("zh", "CN");
      }
      return locale;
   }
}
