/*
 * Declares a runtime-retained Bean Validation constraint for methods, fields and parameters, whose
 * checking is delegated to HexFormatValidator.
 */
package com.vmware.horizon.custom.annotations;

import com.vmware.horizon.custom.annotationvalidators.HexFormatValidator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Check that the value is of valid HEX value format.
 * Acceptable value: "#0099cc"
 */
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = HexFormatValidator.class)
public @interface HexFormat {

    String DEFAULT_VIOLATION_ERROR_MESSAGE = "Provide a valid HEX value (e.g. #0099cc)";

    // Used as the violation text unless a usage supplies its own message.
    String message() default DEFAULT_VIOLATION_ERROR_MESSAGE;

    // groups and payload are elements the Bean Validation API requires on every constraint
    // annotation; both default to empty.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

}
