/*
 * Checks a URL string using three annotation flags read in initialize: allowNull and allowBlank
 * decide the result for null and blank input, and https, when set, requires that scheme.
 */
package com.vmware.horizon.validation.annotation;

import java.net.MalformedURLException;
import java.net.URL;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class URLValidator implements ConstraintValidator<ValidURL, String> {

    private boolean allowNull;
    private boolean allowBlank;
    private boolean https;

    @Override
    public void initialize(ValidURL validUrl) {
        this.allowNull = validUrl.allowNull();
        this.allowBlank = validUrl.allowBlank();
        this.https = validUrl.https();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext constraintValidatorContext) {
        if (value == null) {
            return allowNull;
        }
        if (StringUtils.isBlank(value)) {
            return allowBlank;
        }
        try {
            // Check the protocol
            URL url = new URL(value);
            if (this.https && !url.getProtocol().equalsIgnoreCase("https")) {
                return false;
            }
        }
        catch (MalformedURLException e) {
            return false;
        }
        return true;
    }
}
