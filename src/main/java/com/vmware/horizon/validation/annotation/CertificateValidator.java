/*
 * Checks a string as certificate text: null passes only when the annotation's allowNull is set,
 * blank text fails, and anything else passes if it contains both the BEGIN and END certificate
 * markers.
 */
package com.vmware.horizon.validation.annotation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class CertificateValidator implements ConstraintValidator<ValidCertificate, String> {

    private boolean allowNull;

    @Override
    public void initialize(ValidCertificate validCertificate) {
        this.allowNull = validCertificate.allowNull();
    }

    @Override
    public boolean isValid(String s, ConstraintValidatorContext constraintValidatorContext) {
        if (s == null) {
            return this.allowNull;
        }
        if (StringUtils.isBlank(s)) {
            return false;
        }
        // Only the presence of the markers is checked, in any order; the content between them is
        // never parsed.
        if (!s.contains("-----BEGIN CERTIFICATE-----") || !s.contains("-----END CERTIFICATE-----")) {
            return false;
        }
        return true;
    }

}
