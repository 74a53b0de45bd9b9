package com.vmware.horizon.adapters.radiusAdapter;

import com.google.common.base.Preconditions;
import com.vmware.horizon.authAdapter.AuthAdapterUtils;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.annotation.Nonnull;

public class Messages {

	private static ThreadLocal<Locale> tlLocale = new ThreadLocal<Locale>();
	
	private static final String ISO_ENCODING = "ISO-8859-1";
	private static final String UTF_ENCODING = "UTF-8";
	
	public static final Locale DEFAULT_LOCALE = new Locale("");

	public Locale getLocale() {
		Locale locale = tlLocale.get();
		return locale != null ? locale : DEFAULT_LOCALE;
	}

	public void setLocale(@Nonnull Locale locale) {
		Preconditions.checkNotNull(locale, "locale must be non-null.");
		tlLocale.set(AuthAdapterUtils.getCorrectedLocale(locale));
	}
	
	/**
	   * Return the message with the Specified key
	   *
	   * @param key character key for the message
	   * @return the message with the Key provided
	   */
	  public String getString(String key) {

	    ResourceBundle bundle = Utils.getResourceBundle(tlLocale.get());
	    try {
	      return new String(bundle.getString(key).getBytes(ISO_ENCODING), UTF_ENCODING);
	    } catch (UnsupportedEncodingException uee) {
	      throw new RuntimeException("Encoding not supported", uee);
	    }
	  }

	  /**
	   * Return the message with the Specified key
	   *
	   * @param key Character key for the message
	   * @param params The param to subst into the pattern.
	   * @return a message with the parameters substituted
	   */
	  public String getString(String key, Object... params) {

	    ResourceBundle bundle = Utils.getResourceBundle(tlLocale.get());
	    try {
	      String rString = bundle.getString(key);
	      String resourceStringFromBundle = new String(rString.getBytes(ISO_ENCODING), UTF_ENCODING);
	      return MessageFormat.format(resourceStringFromBundle, params);
	    } catch (UnsupportedEncodingException uee) {
	      throw new RuntimeException("Encoding not supported", uee);
	    }
	  }

	
	
}
