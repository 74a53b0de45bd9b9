/*
 * Runs bean validation through a factory from DynamicConstraintValidation on several media types.
 * It covers URL, colour and tenant name fields, catalog resources with their adapter and auth
 * settings, and SAML settings whose required field depends on configureAs. The last test shows
 * that a plain factory ignores @ValidURL, and checks which registrations DynamicConstraintHelper
 * refuses and how it treats duplicates. Each factory is closed by try-with-resources.
 */
package com.vmware.horizon.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.api.v2.catalog.Saml20AuthInfo;
import com.vmware.horizon.api.v2.catalog.Saml20ConfigType;
import com.vmware.horizon.api.v2.catalog.WebAppLinkInfo;
import com.vmware.horizon.api.v2.catalog.attributeMapper.AttributeValue;
import com.vmware.horizon.api.v2.catalog.validation.ValidWebAppLinkTypeInfo;
import com.vmware.horizon.api.v2.provisioning.AbstractProvisioningAdapter;
import com.vmware.horizon.api.v2.provisioning.DiagnosticMessage;
import com.vmware.horizon.api.v2.provisioning.ProvisioningEnumValue;
import com.vmware.horizon.api.v2.provisioning.ProvisioningEventParameters;
import com.vmware.horizon.api.v2.provisioning.ProvisioningEventResult;
import com.vmware.horizon.restapi.manager.media.accesspolicy.BaseAccessPolicy;
import com.vmware.horizon.restapi.manager.media.branding.LoginPage;
import com.vmware.horizon.tenant.rest.media.OktaConfig;
import com.vmware.horizon.tenant.rest.media.Tenant;
import com.vmware.horizon.validation.annotation.URLValidator;
import com.vmware.horizon.validation.annotation.ValidURL;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.junit.jupiter.api.Test;

/**
 * Bean validation of the media types with the project's validators, the dynamic ones
 * registered through DynamicConstraintHelper.
 */
class DynamicConstraintValidationTest {

    /**
     * Keeps only the message texts, so assertions compare sets and ignore order and duplicates.
     */
    private static Set<String> messages(Set<? extends ConstraintViolation<?>> violations) {
        return violations.stream().map(ConstraintViolation::getMessage).collect(Collectors.toSet());
    }

    @Test
    void registeredValidatorsCheckTheMediaTypes() {
        // A new factory per test, closed when the block ends; the validator is used only inside
        // the block.
        try (ValidatorFactory factory = DynamicConstraintValidation.buildValidatorFactory()) {
            Validator validator = factory.getValidator();
            assertEquals(Set.of("okta.url.invalid"),
                    messages(validator.validateValue(OktaConfig.class, "oktaCloudUrl", "not a url")));
            // Null fails here too, so oktaCloudUrl is required and not only checked when present.
            assertEquals(Set.of("okta.url.invalid"), messages(validator.validateValue(OktaConfig.class, "oktaCloudUrl", null)));
            assertTrue(validator.validateValue(OktaConfig.class, "oktaCloudUrl", "https://127.0.0.1/okta").isEmpty());
            // allowNull and allowBlank on the access policy's custom error link
            assertTrue(validator.validateValue(BaseAccessPolicy.class, "customErrorLinkUrl", "  ").isEmpty());
            // A value without the colon after the scheme counts as one violation.
            assertEquals(1, validator.validateValue(BaseAccessPolicy.class, "customErrorLinkUrl", "ftp//x").size());

            // "zz" is not hexadecimal, so this colour fails while the all-hex #0099cc below
            // passes.
            assertEquals(1, validator.validateValue(LoginPage.class, "backgroundColor", "#00zz00").size());
            assertTrue(validator.validateValue(LoginPage.class, "backgroundColor", "#0099cc").isEmpty());
            // An underscore is refused in a tenant name, while a hyphen is allowed.
            assertEquals(Set.of("tenant.name.validation"), messages(validator.validateValue(Tenant.class, "name", "acme_01")));
            assertTrue(validator.validateValue(Tenant.class, "name", "acme-01").isEmpty());
        }
    }

    /** A provisioning adapter as a plug-in ships one. */
    public static class InstalledAdapter extends AbstractProvisioningAdapter {
        /**
         * Each abstract method gets a trivial body so that the class is concrete, which is what
         * the adapter check below tells apart from AbstractProvisioningAdapter.
         */
        public List<DiagnosticMessage> testConnection(Map<String, AttributeValue> c, Locale l) { return List.of(); }
        public ProvisioningEventResult provision(ProvisioningEventParameters p, Locale l) { return new ProvisioningEventResult(); }
        public ProvisioningEventResult deprovision(ProvisioningEventParameters p, Locale l) { return new ProvisioningEventResult(); }
        public List<ProvisioningEnumValue> getAllowedValues(String n, Map<String, AttributeValue> c, Locale l) { return null; }
    }

    /**
     * Pairs each violation's property path with its message, for example "authInfo.targetUrl
     * catalogitem.configuration.parameter.value.missing", so one set shows which field failed and
     * why.
     */
    private static Set<String> failures(Validator validator, Object bean) {
        return validator.validate(bean).stream().map(v -> v.getPropertyPath() + " " + v.getMessage())
                .collect(Collectors.toSet());
    }

    @Test
    void catalogResourcesAreCheckedByTheCatalogValidators() {
        try (ValidatorFactory factory = DynamicConstraintValidation.buildValidatorFactory()) {
            Validator validator = factory.getValidator();
            // com.example.NoSuchAdapter cannot be loaded and the link has no target URL, so two
            // fields fail, the second through the nested authInfo path.
            Resource resource = new Resource("Payroll", "the payroll web app");
            resource.setUuid(UUID.randomUUID());
            resource.setPackageVersion("1.0");
            resource.setProvisioningAdapter("com.example.NoSuchAdapter");
            WebAppLinkInfo link = new WebAppLinkInfo();
            resource.setAuthInfo(link);
            assertEquals(Set.of("provisioningAdapter catalogitem.adapter.not.installed",
                    "authInfo.targetUrl catalogitem.configuration.parameter.value.missing"), failures(validator, resource));
            // an abstract adapter is not an installed one; a concrete one is
            link.setTargetUrl("https://127.0.0.1/payroll");
            resource.setProvisioningAdapter(AbstractProvisioningAdapter.class.getName());
            // With the target URL now set, the single violation left is the adapter's.
            assertEquals(1, validator.validate(resource).size());
            resource.setProvisioningAdapter(InstalledAdapter.class.getName());
            assertTrue(validator.validate(resource).isEmpty());

            // SAML 2.0: configureAs picks the setting that has to be there
            Saml20AuthInfo saml = new Saml20AuthInfo();
            // A new SAML setting with nothing set fails only on configureAs.
            assertEquals(Set.of("configureAs catalogitem.configuration.parameter.value.missing"), failures(validator, saml));
            saml.setConfigureAs(Saml20ConfigType.xml);
            saml.setMetadataUrl("https://127.0.0.1/metadata");
            // configureAs xml requires metadata, and the metadata URL set alongside does not
            // satisfy it.
            assertEquals(Set.of("metadata catalogitem.configuration.parameter.value.missing"), failures(validator, saml));
            saml.setConfigureAs(Saml20ConfigType.url);
            // Once switched to url, the metadata URL already set meets the requirement and nothing
            // fails.
            assertTrue(validator.validate(saml).isEmpty());
        }
    }

    @Test
    void dynamicConstraintsNeedTheirRegistration() {
        // A factory without the helper does not see @ValidURL at all.
        try (ValidatorFactory plain = Validation.buildDefaultValidatorFactory()) {
            // The result is empty, so the invalid URL goes unchecked.
            assertTrue(plain.getValidator().validateValue(OktaConfig.class, "oktaCloudUrl", "not a url").isEmpty());
        }
        DynamicConstraintHelper helper = new DynamicConstraintHelper();
        // The helper throws for ValidWebAppLinkTypeInfo instead of returning false.
        assertThrows(RuntimeException.class, () -> helper.isConstraintAnnotation(ValidWebAppLinkTypeInfo.class));
        // Deprecated is not a constraint annotation, so registering a validator for it throws.
        assertThrows(RuntimeException.class, () -> helper.addDynamicConstraintValidation(Deprecated.class, URLValidator.class));
        helper.addDynamicConstraintValidation(ValidURL.class, URLValidator.class);
        helper.addDynamicConstraintValidation(ValidURL.class, URLValidator.class);
        // Registering the same pair twice leaves one validator class and adds no second entry.
        assertEquals(1, helper.getAllValidatorClasses(ValidURL.class).size());
    }
}
