package com.vmware.horizon.validation.annotation;

import java.net.MalformedURLException;
import java.net.URL;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class URLValidator implements ConstraintValidator<ValidURL, String> {

    /** Whether the annotated field can be null or not. */
    private boolean allowNull;

    /** Whether only https urls should be allowed or not. */
    private boolean https;

    @Override
    public void initialize(final ValidURL validUrl) {
        this.allowNull = validUrl.allowNull();
        this.https = validUrl.https();
    }

    @Override
    public boolean isValid(final String value,
            final ConstraintValidatorContext constraintValidatorContext) {
        // A null value is valid exactly when the annotation sets allowNull.
        if (value == null) {
            return this.allowNull;
        }

        try {
            // A value with no scheme, such as "example.com", or with an unknown protocol, fails
            // here and is invalid.
            URL url = new URL(value);
            // Check only the protocol for validation.
            if (this.https && !url.getProtocol().equalsIgnoreCase("https")) {
                return false;
            }
        } catch (MalformedURLException ex) {
            return false;
        }

        return true;
    }

}
