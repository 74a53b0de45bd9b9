package com.vmware.vidm.common.validations;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validates {@link DomainConstraint}.
 */
public class DomainValidator implements ConstraintValidator<DomainConstraint, String> {

    private static final Pattern DOMAIN = Pattern.compile(
            "^[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*$");

    private int max;

    @Override
    public void initialize(DomainConstraint constraint) {
        this.max = constraint.max();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        return value.length() <= max && DOMAIN.matcher(value).matches();
    }
}
