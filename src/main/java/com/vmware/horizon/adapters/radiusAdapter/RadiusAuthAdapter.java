/*
 * Implements a RADIUS-backed identity provider adapter. Configuration calls set the thread's
 * message locale, check the required attributes, swap a placeholder shared secret for the stored
 * one, then probe the RADIUS server through the service from getRadiusServerAuthenticatingService.
 * Login shows a form when the request is a GET or isFirstAttempt reports a first attempt, and
 * otherwise sends the submitted input to the RADIUS service. On success with a request present,
 * the RadiusAuthSessionState passed to that service is stored in the HTTP session.
 */
package com.vmware.horizon.adapters.radiusAdapter;

import com.vmware.horizon.adapters.radiusAdapter.exception.RadiusException;
import com.vmware.horizon.adapters.radiusAdapter.impl.RadiusAdapterUtils;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusResponse;
import com.vmware.horizon.adapters.radiusAdapter.services.RadiusServerServices;
import com.vmware.horizon.adapters.radiusAdapter.services.impl.RadiusServerServicesManagerImpl;
import com.vmware.horizon.adapters.radiusAdapter.view.RadiusAttributes;
import com.vmware.horizon.authAdapter.AuthAdapterCallback;
import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.authAdapter.IdpAdapter;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RequestMethod;

public class RadiusAuthAdapter extends IdpAdapter {

	/**
	 * Messages keeps its locale in a ThreadLocal, so each config method sets it before any error
	 * text is built, and the setting lasts for later calls on the same thread.
	 */
	private Messages messages = new Messages();

	private RadiusAdapterUtils radiusAdapterUtils = new RadiusAdapterUtils();

	/**
	 * The only entry returned by getSupportedAuthMethods.
	 */
	private static final String RADIUS_AUTH_AUTHN_CTX = "urn:vmware:names:ac:classes:radius";
	
	private static final Logger logger = LoggerFactory.getLogger(RadiusAuthAdapter.class);

	private static final String ADAPTER_VERSION = "1.0";

	/**
	 * The order matters: the secret substitution must run before the server probe, or the probe
	 * would send the placeholder instead of the stored secret. Any failed step throws
	 * AuthAdapterConfigException, and the probe is skipped when an earlier step fails.
	 */
	@Override
	public void setConfigurationAttributes(@Nonnull String tenantId, Map<String, String> oldConfig,
			@Nonnull Map<String, String> newConfig, @Nonnull Locale locale, AuthAdapterCallback callback)
			throws AuthAdapterConfigException {

		messages.setLocale(locale);
		radiusAdapterUtils.assureRequiredAndVerifyAttributes(newConfig, locale);

		handleSharedSecretKey(oldConfig, newConfig);

		validateRadiusServerConfigurationWithRadiusServer(tenantId, newConfig, locale);

	}

	/**
	 * Turns a RadiusException into a localized config error, using the exception message as the
	 * attribute name for the display-name lookup. A cause of UnknownHostException or
	 * SocketException selects the invalid-attribute message, and any other cause selects the
	 * general config-issue message.
	 */
	private void validateRadiusServerConfigurationWithRadiusServer(String tenantId, Map<String, String> serverConfig,
			Locale locale) throws AuthAdapterConfigException {
		try {

			getRadiusServerAuthenticatingService().validateRadiusServerConfigurationWithRadiusServer(serverConfig,
					Collections.EMPTY_MAP);

		} catch (RadiusException e) {

			logger.error("Configuration of Radius Server failed with the message-" + e.getMessage()
					+ " for tenant Id-" + tenantId);

			if ((e.getCause() instanceof UnknownHostException)||e.getCause() instanceof SocketException) {
				throw new AuthAdapterConfigException(messages.getString(
						"error.radius.invalidAttributeType",
						radiusAdapterUtils.getDisplayNameForAttribute(locale, e.getMessage())));
			} else {
				throw new AuthAdapterConfigException(messages.getString(
						"error.radius.configIssue",
						 radiusAdapterUtils.getDisplayNameForAttribute(locale, e.getMessage()) ));
			}
		}

	}

	/**
	 * Every RADIUS call in this class goes through this method, which returns the instance from
	 * RadiusServerServicesManagerImpl.getInstance().
	 */
	public RadiusServerServices getRadiusServerAuthenticatingService() {
		return RadiusServerServicesManagerImpl.getInstance();
	}

	// A placeholder value for a shared secret means the previously stored secret is kept.
	private void handleSharedSecretKey(Map<String, String> oldConfig, Map<String, String> serverConfig) {
		// On a first configuration oldConfig is null, so a placeholder is left in place. Example:
		// if the new sharedSecret equals the placeholder and the old value is "abc", the new map
		// gets "abc". sharedSecret_2 is checked on its own, and an old map without the key puts
		// null.
		if (oldConfig != null) {
			if ("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_"
					.equals(serverConfig.get("sharedSecret"))) {
				serverConfig.put("sharedSecret",
						oldConfig.get("sharedSecret"));
			}
			if ("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_"
					.equals(serverConfig.get("sharedSecret_2"))) {
				serverConfig.put("sharedSecret_2",
						oldConfig.get("sharedSecret_2"));
			}	
		}
	}

	/**
	 * Only names listed in RadiusAttributes.CONFIG_ATTRIBUTES are accepted. The value, even null,
	 * is written into the caller's config map, and the shared definition itself is returned rather
	 * than a copy. An unknown name throws an error that names this class.
	 */
	@Override
	public ConfigAttribute setConfigurationAttribute(@Nonnull String tenantId, @Nonnull Map<String, String> config,
			@Nonnull String attributeName, String attributeValue, @Nonnull Locale locale)
			throws AuthAdapterConfigException {
		messages.setLocale(locale);
		List<ConfigAttribute> attributesList = RadiusAttributes.CONFIG_ATTRIBUTES;

		for (ConfigAttribute configAttribute : attributesList) {
			if (configAttribute.getName().equals(attributeName)) {
				config.put(attributeName, attributeValue);
				return configAttribute;
			}
		}
		throw new AuthAdapterConfigException(messages
				.getString("error.failedToConfigureAdapter",getClass().getCanonicalName()));

	}

	@Override
	public List<ConfigAttribute> getConfigurationAttributes(@Nonnull String tenantId,
			@Nonnull Map<String, String> attributeValues, @Nonnull Locale locale,
			@Nullable AuthAdapterCallback callback) {
		messages.setLocale(locale);
		List<ConfigAttribute> config = new ArrayList<ConfigAttribute>(RadiusAttributes.CONFIG_ATTRIBUTES.size());

		for (ConfigAttribute attribute : RadiusAttributes.CONFIG_ATTRIBUTES) {
			// Each shared definition is copied before values are filled in, so
			// RadiusAttributes.CONFIG_ATTRIBUTES is never changed. The output keeps the same order
			// as that list.
			ConfigAttribute newAttribute = new ConfigAttribute();
			BeanUtils.copyProperties(attribute, newAttribute);

			radiusAdapterUtils.setValuesOfConfigAttribute(attributeValues, newAttribute);

			config.add(newAttribute);
		}

		return config;
	}

	@Override
	public void reset(String inTenantId, @Nonnull Locale inLocale) throws AuthAdapterConfigException {

	}

	@Override
	@Nonnull
	public List<String> getSupportedAuthMethods() {
		return Arrays.asList(RADIUS_AUTH_AUTHN_CTX);
	}

	@Override
	public byte[] getImage(String inName) throws IOException, AuthAdapterConfigException {
		// No images are served, so an empty array is returned rather than null.
		return new byte[0];
	}

	@Override
	@Nonnull
	public String getAdapterVersion() {
		return ADAPTER_VERSION;
	}

	@Override
	@Nonnull
	public AuthnAdapterResponse login(@Nonnull String inTenantId, @Nonnull Map<String, String> config,
			@Nullable HttpServletRequest inRequest, @Nullable HttpServletResponse inResponse,
			Map<String, String> inputParameters) throws AuthAdapterConfigException {
		AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
		// The locale comes from the request, or from the JVM default when there is no request. It
		// is passed down directly, and this method does not set the Messages locale.
		Locale locale = (inRequest == null) ? Locale.getDefault() : inRequest.getLocale();
		// Creating object of RadiusAuthSessionState for tracking alternate auth
		// chaining session state.
		RadiusAuthSessionState radiusAuthSessionState = new RadiusAuthSessionState();
		// Replaces null input with an empty map so the puts below can run.
		if (inputParameters == null) {
			inputParameters = new HashMap<String, String>();
		}
		// Defaults to TRUE when the key is absent. Any present value other than a case-insensitive
		// "true" becomes false. The result is passed on to the UI builder through inputParameters.
		Boolean showDomainIfUserInputAvailable = config.containsKey("showDomainIfUserInputAvailable")? Boolean.valueOf(config.get("showDomainIfUserInputAvailable")):Boolean.TRUE;
		inputParameters.put("showDomainIfUserInputAvailable",showDomainIfUserInputAvailable.toString() );
		if (((inRequest != null) && (RequestMethod.GET.name().equals(inRequest.getMethod()))) || (isFirstAttempt(inputParameters, "numAttempted") )) {

			logger.debug("GET method from browser for login");

			if (inputParameters == null) {
				inputParameters = new HashMap<String, String>();
			}
			// Handling the Alternate Auth Chaining Scenario with a valid
			// username and wrong passcode scenario with directAuthChainedUsername option
			if (isAuthAdapterPartOfAuthChaining(inputParameters)) {
				inputParameters.put("userNameTextFieldReadonly", "true");
				//In case of Auth Chaining, if a consumer wants to directly authenticate against radius based on the username as input,
				//then we need to populate the radius passcode field for the radius server validation.
				if(config.containsKey("directAuthChainedUsername") && Boolean.valueOf(config.get("directAuthChainedUsername")) ){
					inputParameters.put("passcode", inputParameters.get("username"));
					authnAdapterResponse = authenticateWithRadiusServer(config, inResponse, inputParameters, locale,
							radiusAuthSessionState);
					// Session state is kept only on SUCCESS and only when a request exists to
					// supply a session.
					if (inRequest != null && authnAdapterResponse.getStatus() == AuthnAdapterResponse.AuthnStatus.SUCCESS) {
						HttpSession httpSession = inRequest.getSession(true);
						httpSession.setAttribute("radius.RadiusAuthSessionState", radiusAuthSessionState);
					}
					return authnAdapterResponse;
				}
			} 

			// Sets the attempt counter to "0" before the form response is built.
			inputParameters.put("numAttempted","0");

			// Returns IN_PROGRESS together with the form components, and no authentication happens
			// on this path.
			authnAdapterResponse = radiusAdapterUtils.getUIComponentsAndSetResponseStatus(inputParameters,
					AuthnAdapterResponse.AuthnStatus.IN_PROGRESS, locale, null, authnAdapterResponse,config);
		} else
			// Post request: authenticate the submitted credentials
		{
			// Any request that is not a GET and not a first attempt is treated as a credential
			// submission.
			authnAdapterResponse = handlePostRequestForLogin(config, inResponse, inputParameters,
					locale, radiusAuthSessionState);
			if (inRequest != null && authnAdapterResponse.getStatus() == AuthnAdapterResponse.AuthnStatus.SUCCESS) {
				// getSession(true) creates a session if there is none, so the state is always
				// stored after a successful request.
				HttpSession httpSession = inRequest.getSession(true);
				httpSession.setAttribute("radius.RadiusAuthSessionState", radiusAuthSessionState);

			}
		}
		return authnAdapterResponse;
	}

	private AuthnAdapterResponse handlePostRequestForLogin(Map<String, String> config, HttpServletResponse inResponse,
			Map<String, String> inputParameters, Locale locale, RadiusAuthSessionState radiusAuthSessionState) {

		return authenticateWithRadiusServer(config, inResponse, inputParameters, locale, radiusAuthSessionState);

	}

	private AuthnAdapterResponse authenticateWithRadiusServer(Map<String, String> config,
			HttpServletResponse inResponse, Map<String, String> inputParameters, Locale locale,
			RadiusAuthSessionState radiusAuthSessionState) {
		AuthnAdapterResponse authnAdapterResponse =new AuthnAdapterResponse();
		try {

			// The elapsed time covers only the service call and is logged in milliseconds at debug
			// level.
			long startAuthTime = System.currentTimeMillis();
			RadiusResponse radiusResponse = getRadiusServerAuthenticatingService().authenticate(config,
					inputParameters, radiusAuthSessionState);
			
			long authTimeMs = System.currentTimeMillis() - startAuthTime;
			if (logger.isDebugEnabled()) {
				logger.debug("RADIUS authentication took " + authTimeMs + "");
			}
			
			// The utilities turn the RadiusResponse into the response status and UI for the
			// outcome.
			radiusAdapterUtils.getUIComponentsAndSetResponseStatusFromRadiusResponse(config, inputParameters, inResponse,
					radiusResponse, locale, authnAdapterResponse);

		} catch (RadiusException e) {
			logger.error(e.getMessage());
			// Every RadiusException, including connection failures, is reported to the user as a
			// wrong passcode. The response is built from the fresh object created above.
			authnAdapterResponse = radiusAdapterUtils.getResponseForWrongPasscode(config, inputParameters, inResponse, locale,
					authnAdapterResponse);

		} 

		return authnAdapterResponse;

	}

	private boolean isAuthAdapterPartOfAuthChaining(Map<String, String> inputParameters) {
		// A username with no passcode means an earlier adapter in the chain supplied the user.
		// Example: {username:"u"} gives true, {username:"u", passcode:"p"} gives false, and null
		// gives false.
		if ((inputParameters == null) || (!inputParameters.containsKey("username"))
				|| (inputParameters.containsKey("passcode"))) {
			
			return false;
		}

		return true;
	}

	
	@Override
	public AuthnAdapterResponse getInputParameters(@Nonnull String inTenantId, @Nullable HttpServletRequest inRequest,
			@Nonnull Map<String, String> config) {
		Locale locale = (inRequest == null) ? Locale.getDefault() : inRequest.getLocale();
		// Creating object of AuthnAdapterResponse to save the state of new
		// response
		AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
		// The config map is passed both as the input parameters and as the config, so the form is
		// built only from configuration values.
		return radiusAdapterUtils.getUIComponentsAndSetResponseStatus(config, AuthnAdapterResponse.AuthnStatus.IN_PROGRESS, locale,
				null, authnAdapterResponse, config);
	}

}
