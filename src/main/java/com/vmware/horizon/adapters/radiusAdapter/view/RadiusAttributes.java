/*
 * Declares three fixed lists of ConfigAttribute for a RADIUS adapter: configuration fields,
 * first-factor inputs, and hidden form values. Each entry gives a key, an empty second argument, a
 * default value, required and sensitive flags and a UI widget type, and numeric fields also get an
 * integer validator. The configuration list holds a primary server block and a mirrored auxiliary
 * block. The auxiliary keys are the primary keys with
 * RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE appended. Keys come from RadiusConsts,
 * except several hidden fields whose keys are string literals.
 */
package com.vmware.horizon.adapters.radiusAdapter.view;

import com.vmware.horizon.authAdapter.AuthAdapterIntegerCheck;
import com.vmware.horizon.authAdapter.AuthAdapterIntegerOrNullCheck;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static lists, built once when the class initializes and wrapped by
 * Collections.unmodifiableList, so calling add, set or remove on any of them throws
 * UnsupportedOperationException. Both authType drop-downs list PAP, CHAP, MSCHAP1 and MSCHAP2,
 * each paired with an empty string, and default to MSCHAP2. USER_INPUT_ATTRIBUTES asks for a
 * required username and a required, sensitive passcode. It also has an optional userInput textbox,
 * a MESSAGE entry keyed by HINT and a BUTTON keyed by SIGN_IN_BUTTON.
 */
public class RadiusAttributes {

   /**
    * Boxed flags passed as the fourth (required) and fifth (sensitive) constructor arguments. Each
    * primary-server field marked REQUIRED has an auxiliary twin declared NOT_REQUIRED, so within
    * the server blocks only primary fields are required.
    */
   private static final Boolean REQUIRED = true;
   private static final Boolean NOT_REQUIRED = false;
   /**
    * SENSITIVE is set only on the primary shared secret, the auxiliary shared secret and the
    * passcode, and each of the three uses the PASSWORD widget type.
    */
   private static final Boolean SENSITIVE = true;
   private static final Boolean NOT_SENSITIVE = false;
   /**
    * A String-typed null passed as the seventh argument of most entries; numIterations and
    * showDomainIfUserInputAvailable pass their own key there instead, and passcode and hint also
    * pass it as the eighth argument.
    */
   private static final String NULL_DEFAULT = null;
   /**
    * Default for both the primary and the auxiliary authentication port; 1812 is the standard
    * RADIUS authentication port. The primary port is required and uses AuthAdapterIntegerCheck,
    * while the auxiliary one is optional and uses AuthAdapterIntegerOrNullCheck.
    */
   private static final String DEFAULT_AUTH_PORT = "1812";
   /**
    * Unlike the authentication port, the primary accounting port starts empty, is not required and
    * uses AuthAdapterIntegerOrNullCheck. The auxiliary accounting port uses EMPTY_DEFAULT, which
    * holds the same empty value.
    */
   private static final String DEFAULT_ACCOUNTING_PORT = "";
   /**
    * Default for numIterations, which is required and uses AuthAdapterIntegerCheck. Among required
    * configuration fields, only this one and the primary authentication port start with a
    * non-empty number.
    */
   private static final String DEFAULT_ITERATIONS = "5";
   /**
    * Defaults are held as text, so checkbox states are the strings "true" and "false". This one is
    * used by enabled, directAuthChainedUsername, enabledAux and the hidden
    * userNameTextFieldReadonly, while showDomainIfUserInputAvailable is the only checkbox
    * defaulting to a literal "true".
    */
   private static final String DEFAULT_FALSE = "false";
   /**
    * Every attribute in all three lists passes this as its second argument.
    */
   private static final String EMPTY_DISPLAY = "";
   /**
    * Default for most entries and the second half of each drop-down option pair. Because
    * numAttempts and serverTimeout are required yet use this default, they start with no value.
    */
   private static final String EMPTY_DEFAULT = "";
   /**
    * Seeds the hidden numAttempted field with "0". That field's key is written as a literal equal
    * to RadiusConsts.NUM_ATTEMPTED, so renaming either one does not update the other.
    */
   private static final String DEFAULT_NUM_ATTEMPTED = "0";

   /*
    * CONFIGURATION
    */
   public static final List<ConfigAttribute> CONFIG_ATTRIBUTES = Collections.unmodifiableList(Arrays.asList(
         new ConfigAttribute("enabled", EMPTY_DISPLAY, DEFAULT_FALSE, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.CHECKBOX, NULL_DEFAULT),  

         new ConfigAttribute(RadiusConsts.NUM_ITERATIONS, EMPTY_DISPLAY, DEFAULT_ITERATIONS, REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, RadiusConsts.NUM_ITERATIONS, new AuthAdapterIntegerCheck()),
         new ConfigAttribute(RadiusConsts.HINT_TO_DISPLAY, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
         new ConfigAttribute(RadiusConsts.CUSTOM_PASSPHRASE_HINT, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
         new ConfigAttribute(RadiusConsts.DIRECT_AUTH_FOR_CHAINED_USERNAME, EMPTY_DISPLAY, DEFAULT_FALSE, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.CHECKBOX, NULL_DEFAULT),
         
         new ConfigAttribute(RadiusConsts.NUM_ATTEMPTS, EMPTY_DISPLAY, EMPTY_DEFAULT, REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT, new AuthAdapterIntegerCheck()),
         new ConfigAttribute(RadiusConsts.SERVER_TIMEOUT, EMPTY_DISPLAY, EMPTY_DEFAULT, REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT, new AuthAdapterIntegerOrNullCheck()),
         new ConfigAttribute(RadiusConsts.HOST_NAME, EMPTY_DISPLAY, EMPTY_DEFAULT, REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
         new ConfigAttribute(RadiusConsts.AUTHENTICATION_PORT, EMPTY_DISPLAY, DEFAULT_AUTH_PORT, REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT, new AuthAdapterIntegerCheck()),
         new ConfigAttribute(RadiusConsts.ACCOUNTING_PORT, EMPTY_DISPLAY, DEFAULT_ACCOUNTING_PORT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT, new AuthAdapterIntegerOrNullCheck()),
         new ConfigAttribute(RadiusConsts.AUTHENTICATION_TYPE, EMPTY_DISPLAY, RadiusConsts.MSCHAP2, REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.DROP_DOWN, NULL_DEFAULT, null, null,
               Arrays.asList(Pair.of(RadiusConsts.PAP, EMPTY_DEFAULT), Pair.of(RadiusConsts.CHAP, EMPTY_DEFAULT),
                     Pair.of(RadiusConsts.MSCHAP1, EMPTY_DEFAULT), Pair.of(RadiusConsts.MSCHAP2, EMPTY_DEFAULT))),
         new ConfigAttribute(RadiusConsts.SHARED_SECRET, EMPTY_DISPLAY, EMPTY_DEFAULT, REQUIRED, SENSITIVE, ConfigAttribute.AttributeUIType.PASSWORD, NULL_DEFAULT),
         new ConfigAttribute(RadiusConsts.REALM_PREFIX, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
         new ConfigAttribute(RadiusConsts.REALM_SUFFIX, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
         
         // auxillary auth mechanism
         new ConfigAttribute(RadiusConsts.ENABLE_AUXILLARY_SERVER, EMPTY_DISPLAY, DEFAULT_FALSE, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.CHECKBOX, NULL_DEFAULT),
         new ConfigAttribute(RadiusConsts.NUM_ATTEMPTS + RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT, new AuthAdapterIntegerOrNullCheck()),
         new ConfigAttribute(RadiusConsts.SERVER_TIMEOUT + RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT, new AuthAdapterIntegerOrNullCheck()),
         new ConfigAttribute(RadiusConsts.HOST_NAME + RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
         new ConfigAttribute(RadiusConsts.AUTHENTICATION_PORT + RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE, EMPTY_DISPLAY, DEFAULT_AUTH_PORT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT, new AuthAdapterIntegerOrNullCheck()),
         new ConfigAttribute(RadiusConsts.ACCOUNTING_PORT + RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT, new AuthAdapterIntegerOrNullCheck()),
         new ConfigAttribute(RadiusConsts.AUTHENTICATION_TYPE + RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE, EMPTY_DISPLAY, RadiusConsts.MSCHAP2, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.DROP_DOWN, NULL_DEFAULT, null, null,
               Arrays.asList(Pair.of(RadiusConsts.PAP, EMPTY_DEFAULT), Pair.of(RadiusConsts.CHAP, EMPTY_DEFAULT),
                     Pair.of(RadiusConsts.MSCHAP1, EMPTY_DEFAULT), Pair.of(RadiusConsts.MSCHAP2, EMPTY_DEFAULT))),
         new ConfigAttribute(RadiusConsts.SHARED_SECRET + RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, SENSITIVE, ConfigAttribute.AttributeUIType.PASSWORD, NULL_DEFAULT),
         
         new ConfigAttribute(RadiusConsts.SAML_NAMEID_SUFFIX, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),  
         new ConfigAttribute(RadiusConsts.REALM_PREFIX + RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
         new ConfigAttribute(RadiusConsts.REALM_SUFFIX + RadiusConsts.AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
         
         new ConfigAttribute(RadiusConsts.SHOW_DOMAIN_IF_USER_INPUT_AVAILABLE, EMPTY_DISPLAY, "true", NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.CHECKBOX, RadiusConsts.SHOW_DOMAIN_IF_USER_INPUT_AVAILABLE)
         ));

   /*
    * FIRST FACTOR
    */
   public static final List<ConfigAttribute> USER_INPUT_ATTRIBUTES = Collections.unmodifiableList(Arrays.asList(
         new ConfigAttribute(RadiusConsts.USERINPUT, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
		 new ConfigAttribute(RadiusConsts.USERNAME, EMPTY_DISPLAY, EMPTY_DEFAULT, REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.TEXTBOX, NULL_DEFAULT),
	     new ConfigAttribute(RadiusConsts.PASSCODE, EMPTY_DISPLAY, EMPTY_DEFAULT, REQUIRED, SENSITIVE, ConfigAttribute.AttributeUIType.PASSWORD, NULL_DEFAULT, NULL_DEFAULT),
		 new ConfigAttribute(RadiusConsts.HINT, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.MESSAGE, NULL_DEFAULT, NULL_DEFAULT),
		 new ConfigAttribute(RadiusConsts.SIGN_IN_BUTTON, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.BUTTON, NULL_DEFAULT)));
   /**
    * Every entry uses the HIDDEN widget, none is required or sensitive, and all default to empty
    * except two: numAttempted defaults to "0" and userNameTextFieldReadonly to "false". Only
    * stateId takes its key from RadiusConsts. Only userstore uses the longer constructor, passing
    * NO_CALLBACK, NO_IMAGE, NO_OPTIONS and a trailing false.
    */
   public static final List<ConfigAttribute> HIDDEN_ATTRIBUTES = Collections.unmodifiableList(Arrays.asList(
         new ConfigAttribute("useragent", EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
         new ConfigAttribute("acsUrl", EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
         new ConfigAttribute("RelayState", EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
         new ConfigAttribute("nameId", EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
         new ConfigAttribute("requestId", EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
         new ConfigAttribute("userstore", EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT, ConfigAttribute.NO_CALLBACK, ConfigAttribute.NO_IMAGE, ConfigAttribute.NO_OPTIONS, false),
         new ConfigAttribute("numAttempted", EMPTY_DISPLAY, DEFAULT_NUM_ATTEMPTED, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
         new ConfigAttribute("authnContext", EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
         new ConfigAttribute(RadiusConsts.STATEID, EMPTY_DISPLAY, EMPTY_DEFAULT, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT),
         new ConfigAttribute("userNameTextFieldReadonly", EMPTY_DISPLAY, DEFAULT_FALSE, NOT_REQUIRED, NOT_SENSITIVE, ConfigAttribute.AttributeUIType.HIDDEN, NULL_DEFAULT)));

}
