package com.vmware.horizon.custom.annotationvalidators;

import com.vmware.horizon.custom.annotations.HexFormat;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validates {@link HexFormat}: a '#' followed by three or six hexadecimal digits, such as
 * "#0099cc" or "#09c". A null value is left to other constraints and passes.
 */
public class HexFormatValidator implements ConstraintValidator<HexFormat, String> {

    private static final Pattern HEX_COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$");

    @Override
    public void initialize(HexFormat constraintAnnotation) {
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        return value == null || HEX_COLOR.matcher(value).matches();
    }
}
