package com.vmware.horizon.validation;

import com.vmware.horizon.api.v2.catalog.validation.DynamicConstraint;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import javax.validation.ConstraintValidator;

import org.hibernate.validator.internal.metadata.core.ConstraintHelper;

/**
 * This class helps to register validators at runtime for constraints that are
 * marked with {@link DynamicConstraint}.
 *
 */
public class DynamicConstraintHelper extends ConstraintHelper {

    /**
     * Passed to putValidatorClasses; the list handed over already holds any classes registered
     * before, so it replaces the stored list rather than being merged with it.
     */
    public static final boolean DO_NOT_KEEP_DEFAULT = false;

    public void addDynamicConstraintValidation(final Class<? extends Annotation> constraint,
            final Class<? extends ConstraintValidator<? extends Annotation, ?>> validatorClass) {
        final DynamicConstraint dynamicConstraintAnnotation =
                constraint.getAnnotation(DynamicConstraint.class);
        if (dynamicConstraintAnnotation == null) {
            throw new RuntimeException("Constraint " + constraint.getSimpleName()
                    + " Should have a @DynamicConstraint annotation!");
        }
        List validatorClasses =
                new ArrayList<>();
        // The lookup throws when nothing is registered yet, so that case starts from an empty
        // list.
        try {
            validatorClasses.addAll(this.getAllValidatorClasses(constraint));
        } catch (Exception e) {
            // Couldn't find one so adding an empty list.
        }
        // This keeps repeated registration of the same validator idempotent.
        if (validatorClasses.contains(validatorClass)) {
            // Already registered. Skip
            return;
        }
        validatorClasses.add(validatorClass);
        this.putValidatorClasses(constraint, validatorClasses, DO_NOT_KEEP_DEFAULT);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean isConstraintAnnotation(final Class<? extends Annotation> annotationType) {

        /*
         * Annotations marked with @DynamicConstraint are reported as constraints in
         * addition to the ones Hibernate Validator recognizes itself. A validator has
         * to be registered for such an annotation beforehand, otherwise this fails.
         */
        final DynamicConstraint dynamicConstraintAnnotation =
                annotationType.getAnnotation(DynamicConstraint.class);
        if (dynamicConstraintAnnotation != null) {
            // This call only fails early when no validator has been added; its result is
            // discarded.
            try {
                this.getAllValidatorClasses(annotationType);
            } catch (Exception e) {
                throw new RuntimeException(
                        "A constraint validator needs to be added for annotation "
                                + annotationType.getSimpleName());
            }
        }
        // Annotations marked @DynamicConstraint count as constraints even when Hibernate Validator
        // does not recognise them.
        return dynamicConstraintAnnotation != null
                || super.isConstraintAnnotation(annotationType);
    }

}
