package com.vmware.horizon.adapter.deployment;

import javax.annotation.Nonnull;

/**
 * Simple data structure used to hold onto an annotation type and value.
 *
 */
public class AnnotationValue {

    /**
     * The type is the annotation's internal name plus the member name, e.g. com/x/Ann.value. The
     * value is the member's toString form.
     */
    private final String annotationType;
    private final String annotationValue;

    public AnnotationValue(@Nonnull String annotationType, @Nonnull String annotationValue) {
        this.annotationType = annotationType;
        this.annotationValue = annotationValue;
    }

    @Nonnull
    public String getAnnotationType() {
        return annotationType;
    }

    @Nonnull
    public String getAnnotationValue() {
        return annotationValue;
    }

}
