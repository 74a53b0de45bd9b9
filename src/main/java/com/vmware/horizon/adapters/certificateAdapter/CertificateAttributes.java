/*
 * Builds the fixed attribute tables that describe this certificate adapter's admin settings,
 * user-entered fields, extra output values, values kept for the SAML response, consent-page fields
 * and logging-in options, each as a list of ConfigAttribute objects. The constants below are
 * passed positionally into every ConfigAttribute constructor, so they must be initialized before
 * the lists. Two drop-down entries call into CertificateUserIdLocation and OCSPSource during class
 * initialization. userIdSource gets a default string built from UPN then SUBJECT, plus its options
 * from getAllPermutationsAsPairList. ocspURLSource defaults to CONFIG_ONLY and takes its options
 * from getValueList. Names repeat across lists as separate instances, so changing one list does
 * not change another.
 */
package com.vmware.horizon.adapters.certificateAdapter;

import com.vmware.horizon.adapters.certificateAdapter.certificate.model.CertificateUserIdLocation;
import com.vmware.horizon.adapters.certificateAdapter.certificate.model.OCSPSource;
import com.vmware.horizon.authAdapter.ConfigAttribute;

import java.util.Arrays;
import java.util.List;

/**
 * Class that defines static config, input and output attributes and their display properties.
 */
public class CertificateAttributes {

    /**
     * Passed as the fourth constructor argument, and used only for enabled, keystore and the
     * user-input certificate; every other entry gets NOT_REQUIRED. These Boolean fields are boxed
     * objects, not compile-time constants, so they get their values in textual order during class
     * initialization. They must stay above the lists that read them: a simple-name forward
     * reference from an earlier initializer is a compile error, and a qualified one would read
     * null.
     */
    public static final Boolean REQUIRED = true;
    /**
     * Fourth-argument counterpart of REQUIRED. It is a shared boxed Boolean like the others, so
     * the lists hold references to the same object rather than separate flags.
     */
    public static final Boolean NOT_REQUIRED = false;
    /**
     * Passed as the fifth constructor argument only for pin, which appears both in
     * USER_INPUT_ATTRIBUTES and ADDITIONAL_SAML_RESPONSE_ATTRIBUTES; both entries carry this flag,
     * so a change to pin's handling must be made in both lists.
     */
    public static final Boolean SENSITIVE = true;
    /**
     * Fifth-argument value for every entry except the two pin entries.
     */
    public static final Boolean NOT_SENSITIVE = false;
    /**
     * A null String, kept apart from EMPTY_DEFAULT, so entries can say "no value at all" instead
     * of an empty one. It fills the third argument of entries with no preset default, such as
     * keystore and certificatePolicies. It also fills the seventh argument of entries like
     * keyStoreFiles, enableOCSP and all the output and SAML entries. Because null is not a
     * constant expression, this field is also set during class initialization, not inlined.
     */
    public static final String NULL_DEFAULT = null;
    /**
     * Used where an empty string rather than null is wanted. Examples are the seventh argument of
     * all three consent inputs, the third argument of cancel, agree, authnContext and cancelMsg,
     * and nowhere in the admin configuration list.
     */
    public static final String EMPTY_DEFAULT = "";
    /**
     * Kept as a decimal string like the other defaults, so any reader must parse it to get the
     * number 100; none of the lists here pass it to a ConfigAttribute.
     */
    public static final String DEFAULT_CACHE_SIZE = "100";
    /**
     * Third-argument default for requestTimeout only. It is a string, so "0" reaches the attribute
     * as text, and the numeric meaning of zero is decided wherever that setting is read.
     */
    public static final String ZERO_DEFAULT = "0";
    /**
     * Evaluates to "false" via Boolean.toString, which keeps checkbox defaults in the same string
     * form as text defaults. It appears in the entries for enabled, enableCertRevocation and
     * allowCancelLink.
     */
    public static final String DEFAULT_FALSE = Boolean.FALSE.toString();
    /**
     * Evaluates to "true". It appears as the third argument of validateUpn and
     * enableOCSPCRLFailover, and as both the second and third arguments of enableCertCRL. Like
     * DEFAULT_FALSE, it is computed at class initialization instead of being a literal.
     */
    public static final String DEFAULT_TRUE = Boolean.TRUE.toString();
    /**
     * Second constructor argument for nearly every entry. The exceptions are enableCertRevocation
     * and enableCertCRL, which pass DEFAULT_FALSE and DEFAULT_TRUE there, so a search for
     * EMPTY_DISPLAY will not find those two entries.
     */
    public static final String EMPTY_DISPLAY = "";
    /**
     * Used only as the seventh argument of the hidden authnContext attribute in
     * CONSENT_HIDDEN_ATTRIBUTES. Most other entries pass a key string such as "enabled" in that
     * position, and the user-input, output and SAML entries pass NULL_DEFAULT.
     */
    public static final String EMPTY_HINT = "";

    // Configuration Attributes
    public static final List<ConfigAttribute> CONFIG_ATTRIBUTES = Arrays.asList(
            new ConfigAttribute("enabled",
                                EMPTY_DISPLAY,
                                DEFAULT_FALSE,
                                REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.CHECKBOX,
                                "enabled"),

            new ConfigAttribute("keystore",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.MULTI_FILETYPE,
                                "keystore"),
            new ConfigAttribute("keyStoreFiles",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.FILENAMES,
                                NULL_DEFAULT),
            new ConfigAttribute("userIdSource",
                                EMPTY_DISPLAY,
                                CertificateUserIdLocation.createStringVal(Arrays.asList(
                                        CertificateUserIdLocation.UPN,
                                        CertificateUserIdLocation.SUBJECT)),
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.DROP_DOWN,
                                "userIdSource",
                                ConfigAttribute.NO_CALLBACK,
                                ConfigAttribute.NO_IMAGE,
                                CertificateUserIdLocation.getAllPermutationsAsPairList()),
            new ConfigAttribute("validateUpn",
                                EMPTY_DISPLAY,
                                DEFAULT_TRUE,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.CHECKBOX,
                                "validateUpn"),
            new ConfigAttribute("requestTimeout",
                                EMPTY_DISPLAY,
                                ZERO_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                "requestTimeout"),
            new ConfigAttribute("certificatePolicies",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.MULTI_TEXTBOX,
                                "certificatePolicies"),

            new ConfigAttribute("enableCertRevocation",
                                DEFAULT_FALSE,
                                EMPTY_DISPLAY,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.CHECKBOX,
                                "enableCertRevocation"),
            new ConfigAttribute("enableCertCRL",
                                DEFAULT_TRUE,
                                DEFAULT_TRUE,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.CHECKBOX,
                                "enableCertCRL"),
            new ConfigAttribute("crlLocation",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                "crlLocation"),
            new ConfigAttribute("enableOCSP",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.CHECKBOX,
                                NULL_DEFAULT),
            new ConfigAttribute("enableOCSPCRLFailover",
                                EMPTY_DISPLAY,
                                DEFAULT_TRUE,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.CHECKBOX,
                                "enableOCSPCRLFailover"),
            new ConfigAttribute("sendOCSPNonce",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.CHECKBOX,
                                "sendOCSPNonce"),
            new ConfigAttribute("ocspURL",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                "ocspURL"),
            new ConfigAttribute("ocspURLSource",
                                EMPTY_DISPLAY,
                                OCSPSource.CONFIG_ONLY.toString(),
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.DROP_DOWN,
                                "ocspURLSource",
                                ConfigAttribute.NO_CALLBACK,
                                ConfigAttribute.NO_IMAGE,
                                OCSPSource.getValueList()),
            new ConfigAttribute("ocspSigningCerts",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.MULTI_FILETYPE,
                                "ocspSigningCerts"),
            new ConfigAttribute("ocspSigningCertsDisplay",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.FILENAMES,
                                NULL_DEFAULT),
            new ConfigAttribute("enableConsentForm",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.CHECKBOX,
                                "enableConsentForm"),
            new ConfigAttribute("consentForm",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTAREA,
                                "consentForm")
    );

    // User-Inputted Attributes
    public static final List<ConfigAttribute> USER_INPUT_ATTRIBUTES = Arrays.asList(
            new ConfigAttribute("certificate",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                NULL_DEFAULT),
            new ConfigAttribute("pin",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                NULL_DEFAULT),
            new ConfigAttribute("smartcardreader",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                NULL_DEFAULT));

    // Output Attributes
    public static final List<ConfigAttribute> ADDITIONAL_OUTPUT_ATTRIBUTES = Arrays.asList(
            new ConfigAttribute("trustedIssuers",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                NULL_DEFAULT),
            new ConfigAttribute("consentForm",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                NULL_DEFAULT)
    );


    // Saved Attributes To Create SAML Response

    public static final List<ConfigAttribute> ADDITIONAL_SAML_RESPONSE_ATTRIBUTES = Arrays.asList(
            new ConfigAttribute("certificate",
                            EMPTY_DISPLAY,
                            NULL_DEFAULT,
                            NOT_REQUIRED,
                            NOT_SENSITIVE,
                            ConfigAttribute.AttributeUIType.TEXTBOX,
                            NULL_DEFAULT),
            new ConfigAttribute("consentForm",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                NULL_DEFAULT),
            new ConfigAttribute("pin",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                NULL_DEFAULT),
            new ConfigAttribute("smartcardreader",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                NULL_DEFAULT),
            new ConfigAttribute("usernamehint",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                NULL_DEFAULT)
    );

    // Consent Page Input Fields
    public static final List<ConfigAttribute> CONSENT_INPUT_ATTRIBUTES = Arrays.asList(
            new ConfigAttribute("consent",
                                EMPTY_DISPLAY,
                                NULL_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXT,
                                EMPTY_DEFAULT,
                                ConfigAttribute.NO_CALLBACK,
                                ConfigAttribute.NO_IMAGE,
                                ConfigAttribute.NO_OPTIONS,
                                true),
            new ConfigAttribute("cancel",
                                EMPTY_DISPLAY,
                                EMPTY_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.BUTTON,
                                EMPTY_DEFAULT,
                                ConfigAttribute.NO_CALLBACK,
                                ConfigAttribute.NO_IMAGE,
                                ConfigAttribute.NO_OPTIONS,
                                true),
            new ConfigAttribute("agree",
                                EMPTY_DISPLAY,
                                EMPTY_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.BUTTON,
                                EMPTY_DEFAULT,
                                ConfigAttribute.NO_CALLBACK,
                                ConfigAttribute.NO_IMAGE,
                                ConfigAttribute.NO_OPTIONS,
                                true)
    );

    // Consent Page Hidden Attributes
    public static final List<ConfigAttribute> CONSENT_HIDDEN_ATTRIBUTES = Arrays.asList(
            new ConfigAttribute("authnContext",
                                EMPTY_DISPLAY,
                                EMPTY_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.HIDDEN,
                                EMPTY_HINT)
    );

    /**
     * Holds the two settings for the logging-in page: allowCancelLink, a checkbox defaulting to
     * "false", and cancelMsg, a text box defaulting to an empty string, both optional and not
     * sensitive. Like every list in this class, it comes from Arrays.asList, so it is fixed-size.
     * Replacing an element with set works, but add or remove throws UnsupportedOperationException,
     * and the final modifier only stops the field from being reassigned. Code that needs an extra
     * attribute at run time must copy the list first.
     */
    public static final List<ConfigAttribute> LOGGING_IN_ATTRIBUTES = Arrays.asList(
            new ConfigAttribute("allowCancelLink",
                                EMPTY_DISPLAY,
                                DEFAULT_FALSE,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.CHECKBOX,
                                "allowCancelLink"),
            new ConfigAttribute("cancelMsg",
                                EMPTY_DISPLAY,
                                EMPTY_DEFAULT,
                                NOT_REQUIRED,
                                NOT_SENSITIVE,
                                ConfigAttribute.AttributeUIType.TEXTBOX,
                                "cancelMsg")
    );

}
