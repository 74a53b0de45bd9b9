package com.vmware.horizon.validation;

import com.vmware.horizon.api.v2.catalog.validation.DynamicConstraint;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import javax.validation.ConstraintValidator;

import org.hibernate.validator.internal.metadata.core.ConstraintHelper;

/**
 * Custom constraint helper that supports multiple constraint validators for a single constraint annotated with
 * @DynamicConstraint.
 */
public class DynamicConstraintHelper extends ConstraintHelper {

   /**
    * Add a single validator to the list of possible validators for a single constraint.
    */
   public void addDynamicConstraintValidation(Class<? extends Annotation> constraint,
                                              Class<? extends ConstraintValidator<? extends Annotation, ?>> validatorClass) {
      DynamicConstraint dynamicConstraint = constraint.getAnnotation(DynamicConstraint.class);
      if (dynamicConstraint == null) {
         throw new RuntimeException("Constraint " + constraint.getSimpleName() + " Should have a @DynamicConstraint annotation!");
      }

      List validatorDefinitions = null;
      if (containsConstraintValidatorDefinition(constraint)) {
         validatorDefinitions = getConstraintValidatorDefinition(constraint);
      } else {
         validatorDefinitions = new ArrayList<Class<? extends ConstraintValidator<?, ?>>>();
      }
      // Registering the same validator class twice is a no-op, so each class appears at most once
      // per constraint.
      if (validatorDefinitions.contains(validatorClass)) {
         return;
      }
      validatorDefinitions.add(validatorClass);
      // Stored back in both branches so that a newly created list is registered too.
      addConstraintValidatorDefinition(constraint, validatorDefinitions);
   }

   /**
    * Treats annotations marked with @DynamicConstraint as constraint annotations. A validator must already have been
    * added for such an annotation, otherwise an exception is thrown.
    */
   @Override
   public boolean isConstraintAnnotation(Class<? extends Annotation> annotationType) {
      DynamicConstraint dynamicConstraint = annotationType.getAnnotation((DynamicConstraint.class));
      // Validators for such annotations come only from addDynamicConstraintValidation, so using
      // one before any registration fails here rather than during validation.
      if (dynamicConstraint != null && !super.containsConstraintValidatorDefinition(annotationType)) {
         throw new RuntimeException(
               "A constraint validator needs to be added for annotation " + annotationType.getSimpleName());
      }
      // Marked annotations count as constraints even without the standard constraint
      // meta-annotation.
      return dynamicConstraint != null || super.isConstraintAnnotation(annotationType);
   }
}
