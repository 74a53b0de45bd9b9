/*
 * Adapts RSA SecurID to the IdpAdapter contract, covering both tenant configuration and a
 * multi-step login conversation. On configuration, attributes are checked against
 * SecurIDAttributes.CONFIG_ATTRIBUTES, verified by the verification service and then handed to
 * SecurIDService as a SecurIDConfig. On login, each request carries its state in the
 * inputParameters map: "userInputType" records which form was shown last and "numAttempted" counts
 * failed passcodes. SecurIDService keeps the previous result per tenant and user, which decides
 * whether the submitted value is a passcode, a new PIN or a next token code. Every form is
 * returned as a VIEW response whose attribute list is built by getUserInputAttributes. The shared
 * Messages field has its locale reset at the start of most calls, and every later lookup in that
 * call uses it.
 */
package com.vmware.horizon.adapters.securAdapter;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.adapters.securAdapter.securid.SecurIDConfig;
import com.vmware.horizon.adapters.securAdapter.securid.SecurIDConfigVerificationService;
import com.vmware.horizon.adapters.securAdapter.securid.SecurIDException;
import com.vmware.horizon.adapters.securAdapter.securid.SecurIDResult;
import com.vmware.horizon.adapters.securAdapter.securid.SecurIDService;
import com.vmware.horizon.adapters.securAdapter.securid.UserSessionCache;
import com.vmware.horizon.authAdapter.AuthAdapterCallback;
import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.authAdapter.ConfigAttribute.AttributeUIType;
import com.vmware.horizon.authAdapter.IdpAdapter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * SecurID IdpAdapter enabling authentication via RSA SecurID.
 */
public class SecurIDIdpAdapter extends IdpAdapter {

    /**
     * Used only by setConfigurationAttributes, which asks it to accept a configuration before
     * anything is written through securIDService.
     */
    @VisibleForTesting
    private SecurIDConfigVerificationService verificationService;
    /**
     * Performs configuration, node secret reset, PIN and code validation, and code processing, and
     * returns the previous SecurIDResult for a user so that login can continue a conversation
     * across requests.
     */
    private SecurIDService securIDService;
    /**
     * Localized message source; callers set its locale first, so message lookups in the same call
     * follow the requester's locale.
     */
    private Messages messages;

    private static final Logger logger = LoggerFactory.getLogger(SecurIDIdpAdapter.class);
    private static final String ADAPTER_VERSION = "1.0";
    private static final int MAX_IMAGE_WIDTH = 1024;
    private static final int MAX_IMAGE_HEIGHT = 1024;
    /**
     * 4 × 1024 × 1024 bytes; getImage compares it with the stream's available() count before
     * decoding.
     */
    private static final int MAX_IMAGE_SIZE = 4_194_304; // 4 MB
    /**
     * Prefix joined to an attribute name to form its message key, for example "username" becomes
     * "attribute.securid.username".
     */
    private static final String SECURID_ATTRIBUTE_PREFIX = "attribute.securid.";
    /**
     * Joined to an attribute's hint key, so hint key "x" is looked up as
     * "attribute.securid.hint.x".
     */
    private static final String SECURID_ATTRIBUTE_HINT_PREFIX = "attribute.securid.hint.";
    /**
     * Name ID format that login sets on the response only after a SUCCESS result.
     */
    private static final String SAML_NAMEID_FORMAT = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";

    /**
     * Selects which visible attributes a form shows; its name travels in the "userInputType"
     * parameter and is read back with valueOf in assureRequiredUserInput, so renaming a constant
     * breaks requests already in flight. PASSCODE and SYSTEM_PIN map to the same attribute list.
     */
    enum UserInput {
        PASSCODE,
        PIN,
        SYSTEM_PIN,
        NEXT_TOKEN
    }

    /**
     * Constructor for the IDP Adapter
     */
    public SecurIDIdpAdapter() {
        // The context is only needed to obtain the two service beans, so try-with-resources closes
        // it when the constructor ends.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext()) {
            // Bean definitions and the classes they name are resolved through the adapter's own
            // class loader rather than the thread's default.
            context.setClassLoader(this.getClass().getClassLoader());
            context.setValidating(false);
            context.setConfigLocation("SpringBeans.xml");
            // refresh loads SpringBeans.xml and must run after the config location is set and
            // before any getBean call.
            context.refresh();
            this.verificationService = (SecurIDConfigVerificationService) context.getBean("securIDVerificationService");
            this.securIDService = (SecurIDService) context.getBean("securIDService");
            this.messages = new Messages();
            // The returned instance is discarded; only the call itself is made here.
            UserSessionCache.getInstance();
        }
    }

    /**
     * Steps run in a fixed order: attribute checks, service verification, configuration, an
     * optional sdopts.rec write, then the "enabled" default. A failure in any of the first four
     * stops the rest and surfaces as the same localized "error.failedToConfigureSecurID" message,
     * with the cause logged only.
     */
    @Override
    public void setConfigurationAttributes(@Nonnull String tenantId,
                                           @Nullable Map<String, String> oldConfig,
                                           @Nonnull Map<String, String> newConfig,
                                           @Nonnull Locale locale,
                                           @Nullable AuthAdapterCallback callback)
                                            throws AuthAdapterConfigException {
        this.messages.setLocale(locale);
        // Throws on the first missing required attribute or failed type check, before the
        // verification service sees the map.
        assureRequiredAndVerifyAttributes(newConfig, locale);
        try {
            this.verificationService.verifySecurID(tenantId, newConfig);
        } catch (SecurIDException e) {
            logger.error("error: {}", e.getMessage());
            throw new AuthAdapterConfigException(this.messages.getString("error.failedToConfigureSecurID"));
        }

        // The two file names are fixed; only the host names and the Base64 server configuration
        // come from the tenant's attributes.
        SecurIDConfig securIDConfig = new SecurIDConfig();
        securIDConfig.setExternalHostName(newConfig.get("externalHostName"));
        securIDConfig.setInternalHostName(newConfig.get("internalHostName"));
        securIDConfig.setConfigBase64(newConfig.get("serverConfig"));
        securIDConfig.setConfigFileName("sdconf.rec");
        securIDConfig.setNodeSecretFileName("securid");

        try {
            this.securIDService.configure(tenantId, securIDConfig);
            // A non-null oldConfig marks an update of an existing configuration, and only then is
            // a new sdopts.rec written.
            if (oldConfig != null) {
                this.securIDService.createNewSdoptsRecFile(tenantId, securIDConfig);
            }
        } catch (SecurIDException e) {
            logger.error("error: {}", e.getMessage());
            throw new AuthAdapterConfigException(this.messages.getString("error.failedToConfigureSecurID"));
        } catch (IOException e) {
            logger.error("Failed to write RSA Auth sdopts.rec file.", e);
            throw new AuthAdapterConfigException(this.messages.getString("error.failedToConfigureSecurID"));
        }
        // Initialize new config with enabled/disabled value.
        if (!newConfig.containsKey("enabled")) {
            // An explicit "enabled" in newConfig is left as is; otherwise the old value carries
            // over, and a first configuration gets "false". Because newConfig itself is modified,
            // the caller sees the added entry.
            if (oldConfig != null && oldConfig.containsKey("enabled")) {
                newConfig.put("enabled", oldConfig.get("enabled"));
            } else {
                newConfig.put("enabled", "false");
            }
        }
    }

    /**
     * Scans CONFIG_ATTRIBUTES for an exact name match and stores the value, which may be null,
     * into the caller's map; the matching template is returned. A name that matches nothing throws
     * the generic configuration error and leaves the map unchanged.
     */
    @Override
    public ConfigAttribute setConfigurationAttribute(@Nonnull String tenantId,
                                                     @Nonnull Map<String, String> config,
                                                     @Nonnull String attributeName,
                                                     @Nullable String attributeValue,
                                                     @Nonnull Locale locale) throws AuthAdapterConfigException {
        this.messages.setLocale(locale);
        List<ConfigAttribute> attributesList = SecurIDAttributes.CONFIG_ATTRIBUTES;
        for (ConfigAttribute configAttribute : attributesList) {
            if (configAttribute.getName().equals(attributeName)) {
                config.put(attributeName, attributeValue);
                return configAttribute;
            }
        }
        throw new AuthAdapterConfigException(this.messages.getString("error.failedToConfigureSecurID"));
    }

    @Override
    public List<ConfigAttribute> getConfigurationAttributes(@Nonnull String tenantId,
                                                            @Nonnull Map<String, String> attributeValues,
                                                            @Nonnull Locale locale,
                                                            @Nullable AuthAdapterCallback callback) {
        this.messages.setLocale(locale);
        // Sized to the template list because exactly one copy is added per template.
        List<ConfigAttribute> config = new ArrayList<>(SecurIDAttributes.CONFIG_ATTRIBUTES.size());

        for (ConfigAttribute attribute : SecurIDAttributes.CONFIG_ATTRIBUTES) {
            ConfigAttribute newAttribute  = new ConfigAttribute();
            // Copies the shared template first so that the localized names and stored values set
            // next never alter SecurIDAttributes.CONFIG_ATTRIBUTES itself.
            BeanUtils.copyProperties(attribute, newAttribute);
            setValuesOfConfigAttribute(attributeValues, newAttribute);
            config.add(newAttribute);
        }
        return config;
    }

    /**
     * Clears the tenant's node secret; a null tenant id makes this a no-op that still sets the
     * locale.
     */
    @Override
    public void reset(@Nullable String tenantId, @Nonnull Locale locale) throws AuthAdapterConfigException {
        this.messages.setLocale(locale);
        try {
            if (tenantId != null) {
                this.securIDService.clearNodeSecret(tenantId);
            }
        } catch (SecurIDException e) {
            logger.error("error: {}", e.getMessage());
            throw new AuthAdapterConfigException(this.messages.getString("error.failedToResetSecurID"));
        }
    }

    @Override
    @Nonnull
    public List<String> getSupportedAuthMethods() {
        return Arrays.asList("urn:oasis:names:tc:SAML:2.0:ac:classes:TimeSyncToken");
    }

    @Override
    @Nullable
    public byte[] getImage(@Nullable String imageName) throws IOException, AuthAdapterConfigException {
        // Blank names are rejected up front, before any classpath lookup.
        if (StringUtils.isBlank(imageName)) {
            logger.error("Can't get image: image file name is blank");
            throw new AuthAdapterConfigException(this.messages.getString("error.invalidImage"));
        }
        // The image is loaded from the adapter's own class loader, so only resources packaged with
        // it can be served.
        ClassPathResource imageResource = new ClassPathResource(
                imageName,
                this.getClass().getClassLoader()
        );
        BufferedImage img;
        try (InputStream inputStream = imageResource.getInputStream()) {
            // available() is the only size check, and it happens before decoding.
            if (inputStream.available() > MAX_IMAGE_SIZE) {
                logger.error("Image file exceeds maximum size of 4 MB " + imageName);
                throw new AuthAdapterConfigException(this.messages.getString("error.invalidImageSize"));
            }
            img = ImageIO.read(inputStream);
            // ImageIO.read returns null when no registered reader recognizes the data, so a
            // non-image file ends here.
            if (img == null) {
                logger.error("Invalid image file provided " + imageName);
                throw new AuthAdapterConfigException(this.messages.getString("error.invalidImage", imageName));
            }
        }

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // The image is re-encoded in the format named by the file extension, for example
        // "logo.png" is written as "png".
        ImageIO.write(img, FilenameUtils.getExtension(imageName), bao);
        return bao.toByteArray();
    }

    @Override
    @Nonnull
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    /**
     * Drives the conversation. A first or GET request shows the passcode form. A form with missing
     * fields is shown again with an error. When a previous result exists and no "password" was
     * sent, the value comes from the PIN or next-token fields. The code then goes to processCode,
     * and the result code picks the next form or ends with SUCCESS or FAILURE.
     */
    @Override
    @Nonnull
    public AuthnAdapterResponse login(@Nonnull String tenantId,
                                      @Nonnull Map<String, String> config,
                                      @Nullable HttpServletRequest request,
                                      @Nullable HttpServletResponse response,
                                      @Nullable Map<String, String> inputParameters) {
        AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
        // Without a request there is no client locale, so the JVM default is used.
        Locale locale = (request == null) ? Locale.getDefault() : request.getLocale();
        this.messages.setLocale(locale);

        // Replaced with an empty map so that the later puts and gets never see null.
        if (inputParameters == null) {
            inputParameters = new HashMap<>();
        }

        // isFirstAttempt is inherited and is given the "numAttempted" key; either condition starts
        // the conversation afresh with the passcode form.
        if ((request != null && RequestMethod.GET.name().equals(request.getMethod()))
            || isFirstAttempt(inputParameters, "numAttempted")) {
            // A username that arrives without a password, from an earlier step, is kept and later
            // shown read-only by getUserInputAttributes.
            if (isAuthAdapterPartOfAuthChaining(inputParameters)) {
                inputParameters.put("userNameTextFieldReadonly", "true");
            }
            if (inputParameters == null) {
                inputParameters = new HashMap<>();
            }
            // Resets the failure counter, so the count in
            // getUIComponentsAndSetResponseStatusForWrongPasscode starts from zero for each new
            // conversation.
            inputParameters.put("numAttempted", "0");
            return getUIComponentsAndSetResponseStatus(
                inputParameters,
                UserInput.PASSCODE,
                AuthnAdapterResponse.AuthnStatus.IN_PROGRESS,
                locale,
                authnAdapterResponse
            );
        }

        try {
            assureRequiredUserInput(inputParameters, locale);
        } catch (AuthAdapterConfigException e) {
            // The helper replaces the response's attribute list, so the error attribute must be
            // added after it runs or it would be dropped.
            getUIComponentsAndSetResponseStatus(
                inputParameters,
                UserInput.PASSCODE,
                AuthnAdapterResponse.AuthnStatus.IN_PROGRESS,
                locale,
                authnAdapterResponse
            );
            authnAdapterResponse.setErrorMessage(e.getMessage());
            authnAdapterResponse.getConfigAttributes().add(new ConfigAttribute(
                    "error.noUserInput",
                    e.getMessage(),
                    "",
                    false,
                    false,
                    AttributeUIType.ERROR,
                    null
            ));
            return authnAdapterResponse;
        }

        // The "password" field carries the passcode from the PASSCODE form.
        String username = inputParameters.get("username");
        String code = inputParameters.get("password");

        // A non-null result together with a null code means the form just submitted was a PIN or
        // next-token form, which have no "password" field.
        SecurIDResult result = this.securIDService.getLatestResult(tenantId, username);
        if (null != result && code == null) {
            if (SecurIDResult.Code.COLLECT_PIN.equals(result.getCode())) {
                // For COLLECT_PIN the new PIN and its confirmation must match; StringUtils.equals
                // treats two nulls as equal, so two absent fields pass this check.
                code = inputParameters.get("rsaPin");
                String confirmedCode = inputParameters.get("confirmRsaPin");
                if (!StringUtils.equals(code, confirmedCode)) {
                    // On a mismatch the PIN form is rebuilt with pinError false, and the
                    // confirmation error is appended afterwards because the helper replaces the
                    // attribute list.
                    getUIComponentsAndSetResponseStatusForPinChange(
                        inputParameters,
                        result,
                        false,
                        locale,
                        authnAdapterResponse
                    );
                    authnAdapterResponse.getConfigAttributes().add(new ConfigAttribute(
                        "error.invalidConfirmPIN",
                        this.messages.getString("error.invalidConfirmPIN"),
                        "",
                        false,
                        false,
                        AttributeUIType.ERROR,
                        null
                    ));
                    return authnAdapterResponse;
                }
            }

            if (SecurIDResult.Code.NEXT_TOKEN.equals(result.getCode())) {
                // For NEXT_TOKEN the value to process is the second code from the token, sent in
                // "rsaNextToken".
                code = inputParameters.get("rsaNextToken");
            }

            // A PIN_ERROR from validateCode shows the PIN form again with the invalid-PIN message,
            // and processCode is not called for this request.
            if (SecurIDService.ValidationCode.PIN_ERROR
                    == this.securIDService.validateCode(result, code.trim())) {
                return getUIComponentsAndSetResponseStatusForPinChange(
                    inputParameters,
                    result,
                    true,
                    locale,
                    authnAdapterResponse
                );
            }
        }

        // The trimmed code is always sent to processCode, whether it came from the passcode, PIN
        // or next-token field.
        result = this.securIDService.processCode(tenantId, username, code.trim());

        // No result or no code means none of the branches below apply, and the response goes back
        // without a status set here.
        if (null == result || result.getCode() == null) {
            return authnAdapterResponse;
        }
        logger.info("SecurID Login: " + username + " - " + result.getCode().name());

        switch (result.getCode()) {
            case SUCCESS:
                // An optional suffix is appended to form the name id, for example user "user1"
                // with suffix "-ext" yields "user1-ext".
                String nameIdSuffix = config.get("nameIdSuffix");
                if (nameIdSuffix != null) {
                    username = username + nameIdSuffix;
                }
                authnAdapterResponse.setNameId(username);
                authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.SUCCESS);
                if (response != null) {
                    response.setStatus(HttpServletResponse.SC_OK);
                }
                authnAdapterResponse.setNameIdFormat(SAML_NAMEID_FORMAT);
                break;
            case DISPLAY_PIN:
                // A system-generated PIN: the form reuses the passcode fields (SYSTEM_PIN), and
                // the attributes below carry the PIN both hidden and inside a formatted message.
                getUIComponentsAndSetResponseStatus(
                    inputParameters,
                    UserInput.SYSTEM_PIN,
                    AuthnAdapterResponse.AuthnStatus.IN_PROGRESS,
                    locale,
                    authnAdapterResponse
                );
                // result.getData() holds the generated PIN here; it is the hidden attribute's
                // value and the parameter of the next message.
                authnAdapterResponse.getConfigAttributes().add(new ConfigAttribute(
                    "pin.systemGeneratedPin",
                    "",
                    result.getData(),
                    false,
                    false,
                    AttributeUIType.HIDDEN,
                    null
                ));
                authnAdapterResponse.getConfigAttributes().add(new ConfigAttribute(
                    "pin.rsaSystemGeneratedPin",
                    getDisplayNameForAttribute(locale,
                            SECURID_ATTRIBUTE_PREFIX + "pin.rsaSystemGeneratedPin",
                            result.getData()),
                    "",
                    false,
                    false,
                    AttributeUIType.MESSAGE,
                    null
                ));
                authnAdapterResponse.getConfigAttributes().add(new ConfigAttribute(
                    "pin.rsaSystemGeneratedPin.softToken",
                    getDisplayNameForAttribute(locale,
                            SECURID_ATTRIBUTE_PREFIX + "pin.rsaSystemGeneratedPin.softToken"),
                    "",
                    false,
                    false,
                    AttributeUIType.MESSAGE,
                    null
                ));
                authnAdapterResponse.getConfigAttributes().add(new ConfigAttribute(
                    "pin.rsaSystemGeneratedPin.hardToken",
                    getDisplayNameForAttribute(locale,
                            SECURID_ATTRIBUTE_PREFIX + "pin.rsaSystemGeneratedPin.hardToken"),
                    "",
                    false,
                    false,
                    AttributeUIType.MESSAGE,
                    null
                ));
                break;
            case SET_PIN_SUCCESS:
                // After a PIN is set the user must authenticate again, so the passcode form
                // returns with a success message.
                getUIComponentsAndSetResponseStatus(
                    inputParameters,
                    UserInput.PASSCODE,
                    AuthnAdapterResponse.AuthnStatus.IN_PROGRESS,
                    locale,
                    authnAdapterResponse
                );
                authnAdapterResponse.getConfigAttributes().add(new ConfigAttribute(
                    "success.pinSet",
                    getDisplayNameForAttribute(locale, "success.pinSet"),
                    "",
                    false,
                    false,
                    AttributeUIType.MESSAGE,
                    null
                ));
                break;
            case NEXT_TOKEN:
                // The server asks for the token's next code; the next-token form is shown and the
                // following request is routed through the NEXT_TOKEN branch above.
                return getUIComponentsAndSetResponseStatus(
                    inputParameters,
                    UserInput.NEXT_TOKEN,
                    AuthnAdapterResponse.AuthnStatus.IN_PROGRESS,
                    locale,
                    authnAdapterResponse
                );
            case COLLECT_PIN:
                // A PIN is required; the PIN form shows the criteria from result, and the entry is
                // later checked against its confirmation.
                return getUIComponentsAndSetResponseStatusForPinChange(
                    inputParameters,
                    result,
                    false,
                    locale,
                    authnAdapterResponse
                );
            case FAIL:
                logger.info("SecurID Login: " + username + ", code: " + result.getCode()
                        + ", description: " + result.getData());
                // Counts the failure and either shows the passcode form again or ends with FAILURE
                // once the configured limit is reached.
                return getUIComponentsAndSetResponseStatusForWrongPasscode(
                    config,
                    inputParameters,
                    response,
                    locale,
                    authnAdapterResponse
                );
            // Any other result code returns the response as built so far, without a status set in
            // this method.
            default:
                break;
        }
        return authnAdapterResponse;
    }

    /**
     * Fills a copied config attribute in place: a localized display name from the prefixed name, a
     * stored value as its default, and a localized hint when a hint key is set.
     */
    private void setValuesOfConfigAttribute(@Nonnull Map<String, String> config,
                                            ConfigAttribute attribute) {
        attribute.setDisplayName(this.messages.getString(SECURID_ATTRIBUTE_PREFIX + attribute.getName()));

        if (config.containsKey(attribute.getName())) {
            attribute.setDefaultValue(config.get(attribute.getName()));
        }

        if (StringUtils.isNotBlank(attribute.getHintKey())) {
            attribute.setHintDisplay(this.messages.getString(SECURID_ATTRIBUTE_HINT_PREFIX + attribute.getHintKey()));
        }
    }

    /**
     * Records inputType in the caller's map as "userInputType", then builds the hidden attributes
     * followed by the visible ones for that type. Any value already in inputParameters under an
     * attribute's name replaces its default, which is how hidden state such as the type and
     * counters travels to the next request.
     */
    private List<ConfigAttribute> getUserInputAttributes(@Nullable Map<String, String> inputParameters,
                                                         UserInput inputType,
                                                         @Nonnull Locale locale) {

        if (inputParameters == null) {
            inputParameters = new HashMap<>();
        }
        inputParameters.put("userInputType", inputType.name());

        List<ConfigAttribute> config = new ArrayList<>();

        // add all hidden attributes first
        for (ConfigAttribute attribute : SecurIDAttributes.HIDDEN_ATTRIBUTES) {
            // userInputType defaults to the type being shown; since the put above wrote the same
            // name, the override below gives the same value.
            String defaultValue = ("userInputType".equals(attribute.getName()))
                ? inputType.name()
                : attribute.getDefaultValue();
            // The full constructor copies every template field, including the validate callback,
            // options and read-only flag, so hidden templates stay unchanged.
            ConfigAttribute attrToAdd = new ConfigAttribute(
                attribute.getName(),
                attribute.getDisplayName(),
                defaultValue,
                attribute.isRequired(),
                attribute.isSensitive(),
                attribute.getAttributeUIType(),
                attribute.getHintKey(),
                attribute.getValidateTypeCallback(),
                attribute.getImageFileName(),
                attribute.getOptions(),
                attribute.getIsReadOnly()
            );
            if (inputParameters != null && inputParameters.containsKey(attribute.getName())) {
                attrToAdd.setDefaultValue(inputParameters.get(attribute.getName()));
            }
            config.add(attrToAdd);
        }

        List<ConfigAttribute> listOfAttributes = getAttributeList(inputType);
        for (ConfigAttribute attribute : listOfAttributes) {
            // The shorter constructor copies no validate callback, options or read-only flag;
            // read-only is set below only for the username.
            ConfigAttribute attrToAdd = new ConfigAttribute(
                attribute.getName(),
                getDisplayNameForAttribute(locale, SECURID_ATTRIBUTE_PREFIX + attribute.getName()),
                attribute.getDefaultValue(),
                attribute.isRequired(),
                attribute.isSensitive(),
                attribute.getAttributeUIType(),
                attribute.getHintKey(),
                attribute.getImageFileName()
            );
            if (inputParameters != null && inputParameters.containsKey(attribute.getName())) {
                attrToAdd.setDefaultValue(inputParameters.get(attribute.getName()));
            }

            // The username is read-only only when it is non-blank and the chaining flag is the
            // string "true".
            if (attribute.getName().equals("username") && StringUtils.isNotBlank(inputParameters.get("username"))) {
                if (inputParameters.containsKey("userNameTextFieldReadonly")) {
                    String isReadOnly = inputParameters.get("userNameTextFieldReadonly");
                    if ("true".equals(isReadOnly)) {
                        attrToAdd.setIsReadOnly(true);
                    }
                }
            }
            config.add(attrToAdd);
        }
        return config;
    }

    /**
     * Replaces the response's attribute list with the form for inputType; callers that add error
     * or message attributes must do so after this call.
     */
    private AuthnAdapterResponse getUIComponentsAndSetResponseStatus(@Nonnull Map<String, String> inputParameters,
                                                                     UserInput inputType,
                                                                     AuthnAdapterResponse.AuthnStatus status,
                                                                     @Nonnull Locale locale,
                                                                     @Nonnull AuthnAdapterResponse authnAdapterResponse) {
        List<ConfigAttribute> userAttributes = getUserInputAttributes(inputParameters,inputType, locale);
        authnAdapterResponse.setConfigAttributes(userAttributes);
        authnAdapterResponse.setStatus(status);
        authnAdapterResponse.setResponseType(AuthnAdapterResponse.ResponseType.VIEW);
        return authnAdapterResponse;
    }

    /**
     * Builds the PIN form with the length range taken from result's pin criteria, an optional
     * invalid-PIN error and a message saying whether letters are allowed.
     */
    private AuthnAdapterResponse getUIComponentsAndSetResponseStatusForPinChange(@Nonnull Map<String, String> inputParameters,
                                                                                 @Nonnull SecurIDResult result,
                                                                                 boolean pinError,
                                                                                 @Nonnull Locale locale,
                                                                                 @Nonnull AuthnAdapterResponse authnAdapterResponse) {
        int minLength = result.getPinCriteria().getMinLength();
        int maxLength = result.getPinCriteria().getMaxLength();

        List<ConfigAttribute> userAttributes = getUserInputAttributes(inputParameters, UserInput.PIN, locale);
        // The criteria message is formatted with the minimum and maximum length, for example 4 and
        // 8.
        userAttributes.add(new ConfigAttribute(
            "pinCriteria",
            getDisplayNameForAttribute(locale, SECURID_ATTRIBUTE_PREFIX + "pinCriteria",
                    minLength, maxLength),
            "",
            false,
            false,
            AttributeUIType.MESSAGE,
            null
        ));

        if (pinError) {
            userAttributes.add(new ConfigAttribute(
                    "error.invalidPin",
                    getDisplayNameForAttribute(locale, "error.invalidPin"),
                    "",
                    false,
                    false,
                    AttributeUIType.ERROR,
                    null
            ));
        }

        String pinCriteriaAlphaNumerical = "pinCriteria.alphanumerical";
        // Numbers-only criteria switch the message key to "pinCriteria.numbersonly".
        if (!result.getPinCriteria().isAlphaNumerical()) {
            pinCriteriaAlphaNumerical = "pinCriteria.numbersonly";
        }

        userAttributes.add(new ConfigAttribute(
            pinCriteriaAlphaNumerical,
            getDisplayNameForAttribute(locale, SECURID_ATTRIBUTE_PREFIX + pinCriteriaAlphaNumerical),
            "",
            false,
            false,
            AttributeUIType.MESSAGE,
            null
        ));

        authnAdapterResponse.setConfigAttributes(userAttributes);
        authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
        authnAdapterResponse.setResponseType(AuthnAdapterResponse.ResponseType.VIEW);
        return authnAdapterResponse;
    }

    /**
     * Increments "numAttempted" from inputParameters (absent means 0) and compares it with the
     * tenant's "numIterations". For example, with "numIterations" set to "3", the third failure
     * moves the count from 2 to 3, and since 3 >= 3 the result is FAILURE with 401; the first two
     * failures show the passcode form again.
     */
    private AuthnAdapterResponse getUIComponentsAndSetResponseStatusForWrongPasscode(@Nonnull Map<String, String> attributeValues,
                                                                                     @Nonnull Map<String, String> inputParameters,
                                                                                     @Nullable HttpServletResponse response,
                                                                                     @Nonnull Locale locale,
                                                                                     @Nonnull AuthnAdapterResponse authnAdapterResponse) {
        Integer numAttempted
                = (inputParameters.get("numAttempted") == null)
                ? 0
                : Integer.valueOf(inputParameters.get("numAttempted"));

        Integer allowedNumAttempts = Integer.valueOf(attributeValues.get("numIterations"));
        numAttempted = ++numAttempted;
        // Written back before the form is built, so getUserInputAttributes copies the new count
        // into any hidden attribute of that name for the next request.
        inputParameters.put("numAttempted", String.valueOf(numAttempted));

        if (numAttempted >= allowedNumAttempts) {
            authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.FAILURE);
            if (response != null) {
                response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            }
            // The failed username is still reported as the name id, together with error code 401.
            authnAdapterResponse.setNameId(inputParameters.get("username"));
            authnAdapterResponse.setErrorCode(HttpServletResponse.SC_UNAUTHORIZED);
            return authnAdapterResponse;
        }

        List<ConfigAttribute> userAttributes = getUserInputAttributes(inputParameters, UserInput.PASSCODE, locale);
        userAttributes.add(new ConfigAttribute(
                "error.authFailed",
                getDisplayNameForAttribute(locale, "error.authFailed"),
                "",
                false,
                false,
                AttributeUIType.ERROR,
                null
        ));
        authnAdapterResponse.setConfigAttributes(userAttributes);
        authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
        authnAdapterResponse.setResponseType(AuthnAdapterResponse.ResponseType.VIEW);
        authnAdapterResponse.setErrorMessage(this.messages.getString("error.authFailed"));
        return authnAdapterResponse;
    }

    /**
     * Checks each configuration template in order: a required name must be present as a key, and a
     * present value must pass the template's type callback. The first failure throws with the
     * attribute's localized display name; a key present with an empty value passes the presence
     * check.
     */
    private void assureRequiredAndVerifyAttributes( @Nonnull Map<String, String> attributes,
                                                    @Nonnull Locale locale)
                                                throws AuthAdapterConfigException {
        this.messages.setLocale(locale);
        for (ConfigAttribute configAttribute : SecurIDAttributes.CONFIG_ATTRIBUTES) {
            String attrName = configAttribute.getName();
            String attrDisplayName = getDisplayNameForAttribute(
                    locale,
                    SECURID_ATTRIBUTE_PREFIX + attrName
            );
            if (configAttribute.isRequired() && !attributes.containsKey(attrName)) {
                logger.debug("missing required attribute " + attrName);
                throw new AuthAdapterConfigException(this.messages.getString(
                        "error.missingRequiredAttribute",
                        attrDisplayName
                ));
            }
            if (configAttribute.getValidateTypeCallback() != null
                    && attributes.containsKey(attrName)
                    && !configAttribute.getValidateTypeCallback().isValidType(
                            attributes.get(attrName))
            ) {
                logger.debug("attribute value not satisfied type check " + attrName
                        + " with value " + attributes.get(attrName));
                throw new AuthAdapterConfigException(this.messages.getString(
                        "error.securid.invalidAttributeType",
                        attrDisplayName
                ));
            }
        }
    }

    /**
     * Rejects a null or empty map, then checks that every required field of the form last shown,
     * named by "userInputType", is present. Without that key the passcode field list is used. Only
     * key presence is checked, not emptiness.
     */
    private void assureRequiredUserInput(@Nullable Map<String, String> userInput,
                                         @Nonnull Locale locale) throws AuthAdapterConfigException {
        this.messages.setLocale(locale);
        if (userInput == null || userInput.isEmpty()) {
            throw new AuthAdapterConfigException(this.messages.getString("error.noInputProvided"));
        }

        List<ConfigAttribute> attributeList;
        if (userInput.containsKey("userInputType")) {
            attributeList = getAttributeList(UserInput.valueOf(userInput.get("userInputType")));
        } else {
            attributeList = SecurIDAttributes.USER_INPUT_ATTRIBUTES;
        }

        for (ConfigAttribute userInputAttribute : attributeList) {
            String attrName = userInputAttribute.getName();
            if (userInputAttribute.isRequired() && !userInput.containsKey(attrName)) {
                String attrDisplayName = getDisplayNameForAttribute(
                    locale,
                    SECURID_ATTRIBUTE_PREFIX + attrName
                );
                logger.debug("missing required attribute " + attrName);
                throw new AuthAdapterConfigException(
                    this.messages.getString("error.noUserInput", attrDisplayName)
                );
            }
        }
    }

    /**
     * With no params the key is looked up as is; otherwise the message is formatted with them, as
     * for the PIN length range.
     */
    private String getDisplayNameForAttribute(@Nonnull Locale locale,
                                              @Nonnull String attributeName,
                                              @Nullable Object... params) {
        this.messages.setLocale(locale);
        if (ArrayUtils.isEmpty(params)) {
            return this.messages.getString(attributeName);
        } else {
            return this.messages.getString(attributeName, params);
        }
    }

    /**
     * PASSCODE and SYSTEM_PIN share one list; the final branch is reached only for a null type and
     * gives a new empty list.
     */
    private List<ConfigAttribute> getAttributeList(UserInput inputType) {
        if (inputType == UserInput.PASSCODE || inputType == UserInput.SYSTEM_PIN) {
            return SecurIDAttributes.USER_INPUT_ATTRIBUTES;
        } else if (inputType == UserInput.PIN) {
            return SecurIDAttributes.USER_INPUT_ATTRIBUTES_PIN;
        } else if (inputType == UserInput.NEXT_TOKEN) {
            return SecurIDAttributes.USER_INPUT_ATTRIBUTES_NEXT_TOKEN;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * login uses this to set "userNameTextFieldReadonly", which getUserInputAttributes turns into
     * a read-only username field.
     */
    private boolean isAuthAdapterPartOfAuthChaining(Map<String, String> inputParameters) {
        // A username without a password means an earlier adapter in the chain already
        // supplied the user, as opposed to plain username and password input.
        if (inputParameters.containsKey("username") && !inputParameters.containsKey("password")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first passcode form. The config map is passed as the input parameters, so
     * "userInputType" is written into it, and config values override the defaults of form
     * attributes with the same name.
     */
    @Override
    public AuthnAdapterResponse getInputParameters(@Nonnull String tenantId,
                                                   @Nullable HttpServletRequest request,
                                                   @Nonnull Map<String, String> config) {
        Locale locale = (request == null) ? Locale.getDefault() : request.getLocale();
        AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
        return getUIComponentsAndSetResponseStatus(
            config,
            UserInput.PASSCODE,
            AuthnAdapterResponse.AuthnStatus.IN_PROGRESS,
            locale,
            authnAdapterResponse
        );
    }
}
