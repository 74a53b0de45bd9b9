/*
 * Bean Validation check for a String that passes on null or on text Integer.parseInt reads as a
 * non-negative int; anything else fails.
 */
package com.vmware.horizon.common.api.components.data;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class ValidDigitsOrNullValidator implements ConstraintValidator<ValidDigitsOrNullConstraint, String> {

    @Override
    public void initialize(final ValidDigitsOrNullConstraint validDigitsConstraint) {
        // no-op
    }

    @Override
    public boolean isValid(final String value, final ConstraintValidatorContext constraintValidatorContext) {
        boolean rv = false;

        // A null value counts as valid, so this constraint only judges values that are present.
        if (value == null) {
            rv = true;
        } else {
            try {
                // Any parse failure fails the check: "12" passes, "-3" parses but fails the sign
                // test, and "abc" or "2147483648", beyond int range, throw and fail.
                final Integer intValue = Integer.parseInt(value);
                if (intValue < 0) {
                    rv = false;
                } else {
                    rv = true;
                }
            } catch (final Exception ex) {
                rv = false;
            }
        }
        return rv;
    }
}
