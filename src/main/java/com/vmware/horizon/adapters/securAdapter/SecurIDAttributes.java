/*
 * Declares fixed attribute lists for the configuration fields, three sign-in forms (passcode, PIN
 * setting and next token) and a set of hidden fields. Every entry is a ConfigAttribute built from
 * a name, an empty display string, a string value such as "5" or "false", required and sensitive
 * flags, a UI type and optional further arguments. Keys come from SecurIDConsts or are written as
 * literals.
 */
package com.vmware.horizon.adapters.securAdapter;

import com.vmware.horizon.authAdapter.AuthAdapterIntegerCheck;
import com.vmware.horizon.authAdapter.ConfigAttribute;

import java.util.Arrays;
import java.util.List;

public class SecurIDAttributes {
	
	/**
	 * Boolean.valueOf(true) yields the cached Boolean.TRUE, so REQUIRED and SENSITIVE are the same
	 * object and differ only by the constructor slot they fill; swapping those two slots would
	 * still compile.
	 */
	private static final Boolean REQUIRED = Boolean.valueOf(true);
	private static final Boolean NOT_REQUIRED = Boolean.valueOf(false);
	private static final Boolean SENSITIVE = Boolean.valueOf(true);
	private static final Boolean NOT_SENSITIVE = Boolean.valueOf(false);
	private static final String NULL_DEFAULT = null;
	private static final String EMPTY_DEFAULT = "";
	/**
	 * Numeric values are kept as strings like every other value here: numIterations starts at "5"
	 * and the attempt counter at "0".
	 */
	private static final String DEFAULT_ITERATIONS = "5";
	private static final String DEFAULT_NUM_ATTEMPTED = "0";
	private static final String DEFAULT_FALSE = "false";
	private static final String EMPTY_DISPLAY = "";
	

	  /**
	   * Seven entries; only numIterations passes an extra AuthAdapterIntegerCheck. The two host
	   * names and serverConfig (a FILETYPE field) are REQUIRED with a null value, while
	   * clearNodeSecret (RESET_BUTTON) and nameIdSuffix (HIDDEN) are not required. Arrays.asList
	   * gives a fixed-size list backed by the array, as do the lists below: add or remove throws
	   * UnsupportedOperationException, and set would change this shared static list for every
	   * caller.
	   */
	  public static final List<ConfigAttribute> CONFIG_ATTRIBUTES = Arrays.asList(
			new ConfigAttribute[] {
			
			new ConfigAttribute("enabled", EMPTY_DISPLAY, "false", REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.CHECKBOX, NULL_DEFAULT),
			new ConfigAttribute(SecurIDConsts.NUM_ITERATIONS, EMPTY_DISPLAY, DEFAULT_ITERATIONS, REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.TEXTBOX, "numIterations", new AuthAdapterIntegerCheck()),
			new ConfigAttribute(SecurIDConsts.INTERNAL_HOST_NAME, EMPTY_DISPLAY, NULL_DEFAULT, REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.TEXTBOX, "internalHostName"),
			new ConfigAttribute(SecurIDConsts.EXTERNAL_HOST_NAME, EMPTY_DISPLAY, NULL_DEFAULT, REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.TEXTBOX, "externalHostName"),
			new ConfigAttribute(SecurIDConsts.SERVER_CONFIG, EMPTY_DISPLAY, NULL_DEFAULT, REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.FILETYPE, "serverConfig"),
			new ConfigAttribute(SecurIDConsts.CLEAR_NODE_SECRET, EMPTY_DISPLAY, NULL_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.RESET_BUTTON, NULL_DEFAULT),
			new ConfigAttribute(SecurIDConsts.SAML_NAMEID_SUFFIX, EMPTY_DISPLAY, NULL_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT)
			});
			



			  /**
			   * Passcode form, in list order: a required username textbox, the required, sensitive
			   * passcode as a PASSWORD field with the small logo, a hint MESSAGE with the large
			   * logo, and the sign-in BUTTON.
			   */
			  public static final List <ConfigAttribute> USER_INPUT_ATTRIBUTES = Arrays.asList(
				new ConfigAttribute[]{
				new ConfigAttribute(SecurIDConsts.USERNAME, EMPTY_DISPLAY, EMPTY_DEFAULT, REQUIRED, 
				NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),				
				new ConfigAttribute(SecurIDConsts.PASSCODE, EMPTY_DISPLAY, EMPTY_DEFAULT, REQUIRED, SENSITIVE,
				ConfigAttribute.AttributeUIType.PASSWORD, NULL_DEFAULT, "logo_RSA_small.png"),
				new ConfigAttribute(SecurIDConsts.HINT, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED,	NOT_SENSITIVE,
				ConfigAttribute.AttributeUIType.MESSAGE, NULL_DEFAULT, "logo_RSA_large.png"),
				new ConfigAttribute(SecurIDConsts.SIGN_IN_BUTTON, EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, NOT_SENSITIVE,
				ConfigAttribute.AttributeUIType.BUTTON, NULL_DEFAULT) });
																
	
	
		/**
		 * PIN form with five entries: the new PIN is required but its CONFIRM_PASSWORD twin is
		 * not, both sensitive with the small logo, followed by the set-PIN message and
		 * SET_PIN_BUTTON in place of the sign-in button.
		 */
		public static final List <ConfigAttribute> USER_INPUT_ATTRIBUTES_PIN = Arrays.asList(
			new ConfigAttribute[]{
			new ConfigAttribute(SecurIDConsts.USERNAME, EMPTY_DISPLAY, EMPTY_DEFAULT,REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
			new ConfigAttribute(SecurIDConsts.PIN, EMPTY_DISPLAY, EMPTY_DEFAULT,REQUIRED, SENSITIVE,
			ConfigAttribute.AttributeUIType.PASSWORD, NULL_DEFAULT, "logo_RSA_small.png"),
			new ConfigAttribute(SecurIDConsts.CONFIRM_PIN, EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, SENSITIVE,
			ConfigAttribute.AttributeUIType.CONFIRM_PASSWORD, NULL_DEFAULT, "logo_RSA_small.png"),
			new ConfigAttribute(SecurIDConsts.SET_PIN, EMPTY_DISPLAY, EMPTY_DEFAULT,	NOT_REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.MESSAGE, NULL_DEFAULT, "logo_RSA_large.png"),
			new ConfigAttribute(SecurIDConsts.SET_PIN_BUTTON, EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, NOT_SENSITIVE,
			ConfigAttribute.AttributeUIType.BUTTON, NULL_DEFAULT) });
			
			/**
			 * Mirrors the passcode form, swapping the passcode for a sensitive NEXT_TOKEN field
			 * and the hint for NEXT_TOKEN_HINT, while reusing the same SIGN_IN_BUTTON key.
			 */
			public static final List <ConfigAttribute> USER_INPUT_ATTRIBUTES_NEXT_TOKEN = Arrays.asList(
				new ConfigAttribute[]{
				new ConfigAttribute(SecurIDConsts.USERNAME, EMPTY_DISPLAY, EMPTY_DEFAULT,REQUIRED, NOT_SENSITIVE,
				ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
				new ConfigAttribute(SecurIDConsts.NEXT_TOKEN, EMPTY_DISPLAY, EMPTY_DEFAULT,REQUIRED, SENSITIVE,
				ConfigAttribute.AttributeUIType.PASSWORD,NULL_DEFAULT, "logo_RSA_small.png"),
				new ConfigAttribute(SecurIDConsts.NEXT_TOKEN_HINT, EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, NOT_SENSITIVE,
				ConfigAttribute.AttributeUIType.MESSAGE, NULL_DEFAULT, "logo_RSA_large.png"),
				new ConfigAttribute(SecurIDConsts.SIGN_IN_BUTTON, EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, NOT_SENSITIVE,
				ConfigAttribute.AttributeUIType.BUTTON, NULL_DEFAULT) });
	



/**
 * Ten HIDDEN entries, none required or sensitive, all starting empty except numAttempted ("0") and
 * userNameTextFieldReadonly ("false"). userstore alone uses the longer constructor, passing
 * NO_CALLBACK, NO_IMAGE, NO_OPTIONS and a trailing false. Only numAttempted and userInputType take
 * SecurIDConsts keys; the rest are literals, so renaming one must be done here directly.
 */
public static final List <ConfigAttribute> HIDDEN_ATTRIBUTES = Arrays.asList(

			new ConfigAttribute[] {
			new ConfigAttribute("useragent",EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, 
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
			new ConfigAttribute("acsUrl", EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, 
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
			new ConfigAttribute("RelayState",EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, 
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
			new ConfigAttribute("nameId",EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, 
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
			new ConfigAttribute("requestId",EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, 
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
			new ConfigAttribute("userstore",EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED,
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN,NULL_DEFAULT, 
			ConfigAttribute.NO_CALLBACK, ConfigAttribute.NO_IMAGE,ConfigAttribute.NO_OPTIONS, false),
			new ConfigAttribute(SecurIDConsts.NUM_ATTEMPTED,EMPTY_DISPLAY, DEFAULT_NUM_ATTEMPTED,NOT_REQUIRED, 
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
			new ConfigAttribute("authnContext", EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, 
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
			new ConfigAttribute(SecurIDConsts.USER_INPUT_TYPE, EMPTY_DISPLAY, EMPTY_DEFAULT,NOT_REQUIRED, 
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
			new ConfigAttribute("userNameTextFieldReadonly", EMPTY_DISPLAY, DEFAULT_FALSE,NOT_REQUIRED, 
			NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT)});
}
