package com.vmware.vidm.common.validations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The text is a fully qualified domain name (DomainUtils.isValidFQDN) of at most {@link #max()}
 * characters. Null passes.
 */
@Documented
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = DomainConstraintValidator.class)
public @interface DomainConstraint {

    String message() default "domain.invalid";

    int max() default 253;

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
