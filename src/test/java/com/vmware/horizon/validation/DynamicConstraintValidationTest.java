package com.vmware.horizon.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.api.v2.catalog.validation.ValidWebAppLinkTypeInfo;
import com.vmware.horizon.restapi.manager.media.accesspolicy.BaseAccessPolicy;
import com.vmware.horizon.restapi.manager.media.branding.LoginPage;
import com.vmware.horizon.tenant.rest.media.OktaConfig;
import com.vmware.horizon.tenant.rest.media.Tenant;
import com.vmware.horizon.validation.annotation.URLValidator;
import com.vmware.horizon.validation.annotation.ValidURL;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.junit.jupiter.api.Test;

/**
 * E3: bean validation of the media types with the project's validators, the dynamic ones
 * registered through DynamicConstraintHelper.
 */
class DynamicConstraintValidationTest {

    private static Set<String> messages(Set<? extends ConstraintViolation<?>> violations) {
        return violations.stream().map(ConstraintViolation::getMessage).collect(Collectors.toSet());
    }

    @Test
    void registeredValidatorsCheckTheMediaTypes() {
        try (ValidatorFactory factory = DynamicConstraintValidation.buildValidatorFactory()) {
            Validator validator = factory.getValidator();
            assertEquals(Set.of("okta.url.invalid"),
                    messages(validator.validateValue(OktaConfig.class, "oktaCloudUrl", "not a url")));
            assertEquals(Set.of("okta.url.invalid"), messages(validator.validateValue(OktaConfig.class, "oktaCloudUrl", null)));
            assertTrue(validator.validateValue(OktaConfig.class, "oktaCloudUrl", "https://127.0.0.1/okta").isEmpty());
            // allowNull and allowBlank on the access policy's custom error link
            assertTrue(validator.validateValue(BaseAccessPolicy.class, "customErrorLinkUrl", "  ").isEmpty());
            assertEquals(1, validator.validateValue(BaseAccessPolicy.class, "customErrorLinkUrl", "ftp//x").size());

            assertEquals(1, validator.validateValue(LoginPage.class, "backgroundColor", "#00zz00").size());
            assertTrue(validator.validateValue(LoginPage.class, "backgroundColor", "#0099cc").isEmpty());
            assertEquals(Set.of("tenant.name.validation"), messages(validator.validateValue(Tenant.class, "name", "acme_01")));
            assertTrue(validator.validateValue(Tenant.class, "name", "acme-01").isEmpty());
        }
    }

    @Test
    void dynamicConstraintsNeedTheirRegistration() {
        // A factory without the helper does not see @ValidURL at all.
        try (ValidatorFactory plain = Validation.buildDefaultValidatorFactory()) {
            assertTrue(plain.getValidator().validateValue(OktaConfig.class, "oktaCloudUrl", "not a url").isEmpty());
        }
        DynamicConstraintHelper helper = new DynamicConstraintHelper();
        assertThrows(RuntimeException.class, () -> helper.isConstraintAnnotation(ValidWebAppLinkTypeInfo.class));
        assertThrows(RuntimeException.class, () -> helper.addDynamicConstraintValidation(Deprecated.class, URLValidator.class));
        helper.addDynamicConstraintValidation(ValidURL.class, URLValidator.class);
        helper.addDynamicConstraintValidation(ValidURL.class, URLValidator.class);
        assertEquals(1, helper.getAllValidatorClasses(ValidURL.class).size());
    }
}
