/*
 * Compiles the annotation's character set once in initialize, then checks each value's length and
 * characters in isValid.
 */
package com.vmware.vidm.common.validations;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validates {@link AllowedCharConstraint}.
 */
public class AllowedCharValidator implements ConstraintValidator<AllowedCharConstraint, String> {

    private Pattern pattern;
    private int max;

    @Override
    public void initialize(AllowedCharConstraint constraint) {
        // Brackets plus a star accept any run of the listed characters, the empty string included.
        // With "a-z" and max 3, "abc" passes and "ab1" fails.
        this.pattern = Pattern.compile("[" + constraint.allowedCharPattern() + "]*");
        this.max = constraint.max();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        return value.length() <= max && pattern.matcher(value).matches();
    }
}
