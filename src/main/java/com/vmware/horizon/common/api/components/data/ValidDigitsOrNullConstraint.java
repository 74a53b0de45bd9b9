/*
 * Bean Validation constraint for methods, fields and parameters; ValidDigitsOrNullValidator
 * decides at runtime what passes.
 */
package com.vmware.horizon.common.api.components.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The text is absent or a whole number of zero or more.
 */
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidDigitsOrNullValidator.class)
public @interface ValidDigitsOrNullConstraint {

    // Default failure message, which a usage can override.
    String message() default "Provide a whole number of zero or more";

    // groups and payload are members every Bean Validation constraint must declare.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
