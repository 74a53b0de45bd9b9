package com.vmware.vidm.common.validations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The text may hold only the characters of {@link #allowedCharPattern()} (the inside of a regular
 * expression character class, such as "a-zA-Z0-9\\-") and at most {@link #max()} of them. Null
 * passes. {@link #flag()} names the feature the rule belongs to; the validator does not read it.
 */
@Documented
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = AllowedCharValidator.class)
public @interface AllowedCharConstraint {

    String message() default "allowed.characters.invalid";

    String allowedCharPattern();

    int max() default Integer.MAX_VALUE;

    String flag() default "";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
