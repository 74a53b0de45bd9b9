/*
 * Holds the string keys used by the SecurIDAttributes lists, dotted names such as
 * pinCriteria.numbersonly, two base directories and fixed error texts about IP addresses and host
 * names. The directories are resolved once, at class load, from values in Const.
 */
package com.vmware.horizon.adapters.securAdapter;

import com.norrolio.tacsag.common.Const;

import java.nio.file.Paths;

public class SecurIDConsts {

	// Authenticator config attributes
	public static final String EXTERNAL_HOST_NAME = "externalHostName";
	public static final String INTERNAL_HOST_NAME = "internalHostName";
	public static final String SERVER_CONFIG = "serverConfig";
	public static final String NUM_ITERATIONS = "numIterations";
	public static final String NUM_ATTEMPTED = "numAttempted";
	public static final String CLEAR_NODE_SECRET = "clearNodeSecret";

	// User Input attributes
	public static final String USERNAME = "username";
	/**
	 * Constant names and values differ here: the passcode field is keyed "password" and PASSCODE2
	 * is "password2".
	 */
	public static final String PASSCODE = "password";
	public static final String PASSCODE2 = "password2";
	public static final String PIN = "rsaPin";
	public static final String CONFIRM_PIN = "confirmRsaPin";
	public static final String NEXT_TOKEN = "rsaNextToken";
	public static final String HINT = "rsaHint";
	public static final String NEXT_TOKEN_HINT = "nextTokenHint";
	public static final String SIGN_IN_BUTTON = "signIn";
	public static final String SET_PIN_BUTTON = "setPin";
	public static final String SET_PIN = "rsaSetPin";
	public static final String PIN_CRITERIA = "pinCriteria";
	public static final String NUMBERS_ONLY = "pinCriteria.numbersonly";
	public static final String ALPHA_NUMERIC = "pinCriteria.alphanumerical";
	public static final String PIN_SET_SUCCESS = "success.pinSet";
	public static final String PIN_CHANGED ="pin.rsaSystemGeneratedPin";
	
	public static final String SYSTEM_GENERATED_PIN ="pin.systemGeneratedPin";
	public static final String PIN_CHANGED_SOFTTOKEN = "pin.rsaSystemGeneratedPin.softToken";
	public static final String PIN_CHANGED_HARDTOKEN = "pin.rsaSystemGeneratedPin.hardToken";

	public static final String AUTH_FAILED = "error.authFailed";

	public static final String USER_INPUT_TYPE = "userInputType";
	
	public static final String SAML_NAMEID_SUFFIX = "nameIdSuffix";

	/**
	 * Utils.buildTenantConfigFilePath starts from this directory and appends the tenant id parts
	 * in reverse, so tenant id "a@b" resolves to states/b/a under the conf directory.
	 */
	public static final String CONFIG_BASE_DIR = Paths.get(Const.confDirectory, "states").toString();
	public static final String LOG_BASE_DIR = Paths.get(Const.idmInstanceDirectory, "logs/").toString();
	/**
	 * Utils.buildTenantConfigFilePath splits on this and requires exactly two parts, and
	 * Utils.buildTenantLogFilePath replaces it with "-".
	 */
	public static final String TENANT_ID_SEPARATOR = "@";

	public static final String HTTP_PROTOCOL = "http";
	public static final String COLON_SLASH = "://";

	public static final String INVALID_IPADDRESS = "Not a valid IP Address";
	public static final String INVALID_IPV6ADDRESS = "Not a valid IPV6 Address";
	public static final String INVALID_INTERNAL_HOSTNAME = "Could not parse the URL, invalid Internal HostName";
	public static final String INVALID_EXTERNAL_HOSTNAME = "Could not parse the URL, invalid External HostName";
}
