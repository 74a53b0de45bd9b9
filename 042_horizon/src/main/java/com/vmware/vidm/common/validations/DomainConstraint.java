package com.vmware.vidm.common.validations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The value is a DNS domain name of at most max characters. Null passes.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = DomainConstraintValidator.class)
public @interface DomainConstraint {
    String message() default "domain.invalid";
    Class<?>[] groups() default {};
    int max() default 255;
    Class<? extends Payload>[] payload() default {};
}
