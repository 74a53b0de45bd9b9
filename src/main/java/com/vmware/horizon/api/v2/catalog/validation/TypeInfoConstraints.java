package com.vmware.horizon.api.v2.catalog.validation;

import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintValidatorContext.ConstraintViolationBuilder.NodeBuilderCustomizableContext;

import org.apache.commons.lang3.StringUtils;

/**
 * What the class-level catalog type-info validators share: a setting that the type needs but that
 * is missing is reported on its property with
 * {@link ConstraintConstants#CATALOG_ITEM_CONFIGURATION_PARAM_VALUE_MISSING}.
 */
final class TypeInfoConstraints {

  private TypeInfoConstraints() {
  }

  /**
   * @return true when value is given; else reports it as missing on property (a dotted path for
   *         a nested one) and returns false
   */
  static boolean required(Object value, String property, ConstraintValidatorContext context) {
    if (value != null && !(value instanceof String && StringUtils.isBlank((String) value))) {
      return true;
    }
    context.disableDefaultConstraintViolation();
    String[] names = property.split("\\.");
    NodeBuilderCustomizableContext node = context
        .buildConstraintViolationWithTemplate(ConstraintConstants.CATALOG_ITEM_CONFIGURATION_PARAM_VALUE_MISSING)
        .addPropertyNode(names[0]);
    for (int i = 1; i < names.length; i++) {
      node = node.addPropertyNode(names[i]);
    }
    node.addConstraintViolation();
    return false;
  }
}
