/*
 * Loads the MessageResources bundle for a locale and, if none is found, retries with an "EN"
 * locale; a failure of that second lookup is not caught.
 */
package com.vmware.horizon.adapters.radiusAdapter;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Utils{

	/**
	 * Get resource Bundle.
	 * 
	 * @param locale
	 * @return
	 *        ResourceBundle
	 */
	
	public static ResourceBundle getResourceBundle(Locale locale)
	{
		ResourceBundle bundle;
		try {
			bundle = ResourceBundle.getBundle("MessageResources", locale);
		} catch (MissingResourceException e) {
			bundle = ResourceBundle.getBundle("MessageResources", new Locale("EN"));
		}
		return bundle;
	}
}
