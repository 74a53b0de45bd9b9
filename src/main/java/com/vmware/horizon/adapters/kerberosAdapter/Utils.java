/*
 * Loads the "MessageResources" bundle for a locale, falling back to the English bundle on
 * MissingResourceException; that fallback lookup can itself throw.
 */
package com.vmware.horizon.adapters.kerberosAdapter;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Utils {

    public static ResourceBundle getResourceBundle(final Locale locale) {
        ResourceBundle bundle;

        try {
            bundle = ResourceBundle.getBundle("MessageResources", locale);
        } catch (MissingResourceException e) {
            bundle = ResourceBundle.getBundle("MessageResources", new Locale("EN"));
        }

        return bundle;
    }
}
