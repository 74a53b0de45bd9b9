/*
 * Accepts an Integer that is null or zero or greater, so the value may be left unset; for example,
 * null and 0 pass while -1 fails.
 */
package com.vmware.horizon.validation.annotation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Implementation of {@link NullableNonnegative}.
 *
 */
public class NullableNonnegativeValidator implements ConstraintValidator<NullableNonnegative, Integer> {

	@Override
	public void initialize(NullableNonnegative constraintAnnotation) {
		
	}

	@Override
	public boolean isValid(Integer value, ConstraintValidatorContext context) {
		if (value == null || value >= 0) {
			return true;
		}
		return false;
	}
}
