/*
 * Defines the string keys shared by the RADIUS adapter's attribute lists, plus the option values
 * of its authentication-type drop-downs.
 */
package com.vmware.horizon.adapters.radiusAdapter.view;

/**
 * Holds only public String constants. RadiusAttributes builds the auxiliary-server keys by
 * appending AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE to the primary keys below, so those keys also
 * serve as base names.
 */
public class RadiusConsts {

   public static final String NUM_ITERATIONS = "numIterations";
   public static final String NUM_ATTEMPTS = "numAttempts";
   public static final String HOST_NAME = "hostName";
   public static final String AUTHENTICATION_PORT = "authPort";
   public static final String ACCOUNTING_PORT = "accountingPort";
   public static final String AUTHENTICATION_TYPE = "authType";
   public static final String SHARED_SECRET = "sharedSecret";
   public static final String SERVER_TIMEOUT = "serverTimeout";
   public static final String REALM_PREFIX = "realmPrefix";
   public static final String REALM_SUFFIX = "realmSuffix";
   public static final String HINT_TO_DISPLAY = "radiusDisplayHint";
   public static final String CUSTOM_PASSPHRASE_HINT = "radiusCustomPassphraseHint";

   /**
    * Key of the checkbox for the auxiliary block; it carries no suffix itself and defaults to
    * "false".
    */
   public static final String ENABLE_AUXILLARY_SERVER = "enabledAux";
   
   /**
    * Written as literals equal to the primary key plus "_2", e.g. HOST_NAME +
    * AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE gives "hostName_2". They match the keys
    * RadiusAttributes builds only while that suffix stays "_2".
    */
   public static final String NUM_ITERATIONS_2 = "numIterations_2";
   public static final String NUM_ATTEMPTS_2 = "numAttempts_2";
   public static final String HOST_NAME_2 = "hostName_2";
   public static final String AUTHENTICATION_PORT_2 = "authPort_2";
   public static final String ACCOUNTING_PORT_2 = "accountingPort_2";
   public static final String AUTHENTICATION_TYPE_2 = "authType_2";
   public static final String SHARED_SECRET_2 = "sharedSecret_2";
   public static final String SERVER_TIMEOUT_2 = "serverTimeout_2";
   public static final String REALM_PREFIX_2 = "realmPrefix_2";
   public static final String REALM_SUFFIX_2 = "realmSuffix_2";
   
   public static final String DIRECT_AUTH_FOR_CHAINED_USERNAME = "directAuthChainedUsername";
   
   public static final String USERNAME = "username";
   public static final String PASSCODE = "passcode";

   public static final String USERINPUT = "userInput";
   
   public static final String SHOW_DOMAIN_IF_USER_INPUT_AVAILABLE = "showDomainIfUserInputAvailable";
   public static final String SAML_NAMEID_SUFFIX = "nameIdSuffix";
   
   /**
    * Option values of both authType drop-downs, whose default is MSCHAP2.
    */
   public static final String PAP = "PAP";
   public static final String CHAP = "CHAP";
   public static final String MSCHAP1 = "MSCHAP1";
   public static final String MSCHAP2 = "MSCHAP2";

   public static final String SIGN_IN_BUTTON = "signIn";
   public static final String HINT = "radiusHint";
   /**
    * Equals the literal key of the hidden numAttempted field, which starts at "0".
    */
   public static final String NUM_ATTEMPTED = "numAttempted";
   public static final String AUTH_FAILED = "error.authFailed";
   public static final String MESSAGE = "message";
   public static final String STATEID = "stateId";
   
   /**
    * Appending this to a primary key names its auxiliary twin, e.g. "authPort" becomes
    * "authPort_2".
    */
   public static final String AUX_SERVER_SUFFIX_FOR_CONFIG_ATTRIBUTE = "_2";
   
   /**
    * Ends in a dot, so appending a key yields a dotted name, e.g. "attribute.radius.hostName".
    */
   public static final String RADIUS_ATTRIBUTE_PREFIX = "attribute.radius.";

}
