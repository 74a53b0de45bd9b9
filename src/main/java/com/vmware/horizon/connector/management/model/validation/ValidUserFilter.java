/*
 * Constraint annotation for fields and getters, which UserFilterValidator checks at runtime.
 */
package com.vmware.horizon.connector.management.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Every user filter has a value without the characters UserFilterValidator.ILLEGAL_CHARACTERS.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = UserFilterValidator.class)
public @interface ValidUserFilter {
    String message() default "userFilters.value.invalid";
    Class<?>[] groups() default {};
    // Unlike ValidUPNName, this annotation offers allowNull, false by default; UserFilterValidator
    // decides what that means for a null value.
    boolean allowNull() default false;
    Class<? extends Payload>[] payload() default {};
}
