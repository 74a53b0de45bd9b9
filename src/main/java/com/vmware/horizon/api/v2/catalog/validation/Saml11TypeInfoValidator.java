package com.vmware.horizon.api.v2.catalog.validation;

import com.vmware.horizon.api.v2.catalog.Saml11AuthInfo;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Checks {@link ValidSaml11TypeInfo}: a SAML 1.1 application has no metadata to take its endpoint
 * from, so it needs the assertion consumer service URL the assertion is posted to.
 */
public class Saml11TypeInfoValidator implements ConstraintValidator<ValidSaml11TypeInfo, Saml11AuthInfo> {

  @Override
  public void initialize(ValidSaml11TypeInfo constraintAnnotation) {
  }

  @Override
  public boolean isValid(Saml11AuthInfo info, ConstraintValidatorContext context) {
    return info == null
        || TypeInfoConstraints.required(info.getAssertionConsumerServiceUrl(), "assertionConsumerServiceUrl", context);
  }
}
