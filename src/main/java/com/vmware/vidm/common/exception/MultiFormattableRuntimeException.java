/*
 * Runtime exception that gathers Formattable messages, such as one per bean validation violation,
 * and lists them in its toString.
 */
package com.vmware.vidm.common.exception;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;

public class MultiFormattableRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -6843073930111706181L;
    /**
     * getFormattables returns this same synchronized list, so callers can change it and must hold
     * its lock while iterating.
     */
    private final List<Formattable> formattables = Collections.synchronizedList(new ArrayList<>(0));
    public static final String PARAM_INVALID_VALUE = "value";

    public MultiFormattableRuntimeException withFormatable(Formattable... formattables) {
        this.formattables.addAll(Arrays.asList(formattables));
        return this;
    }

    public MultiFormattableRuntimeException withConstraintViolations(Set<ConstraintViolation<?>> constraintViolations) {
        // Each violation becomes a FormattableImpl keyed by its message template, with the invalid
        // value under "value"; distinct uses reflective equality, so two violations with the same
        // template and value give one entry.
        return withFormatable(constraintViolations.stream()
                .map(constraintViolation ->
                        new FormattableImpl(constraintViolation.getMessageTemplate())
                                .addParameter(PARAM_INVALID_VALUE, constraintViolation.getInvalidValue()))
                .distinct()
                .toArray(FormattableImpl[]::new));
    }

    public List<Formattable> getFormattables() {
        return formattables;
    }

    @Override
    public String toString() {
        // toArray on the synchronized list copies the elements under its lock before they are
        // printed.
        return getClass().getName() + '[' + Arrays.toString(formattables.toArray()) + ']';
    }
}
