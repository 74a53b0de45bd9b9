package com.vmware.horizon.api.v2.catalog.validation;

import com.vmware.horizon.api.v2.catalog.Saml20AuthInfo;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Checks {@link ValidSaml20TypeInfo}: configureAs says where the service provider's settings come
 * from, and that source has to be given: the metadata URL (url), the metadata XML (xml) or, set
 * by hand (manual), the assertion consumer service URL.
 */
public class Saml20TypeInfoValidator implements ConstraintValidator<ValidSaml20TypeInfo, Saml20AuthInfo> {

  @Override
  public void initialize(ValidSaml20TypeInfo constraintAnnotation) {
  }

  @Override
  public boolean isValid(Saml20AuthInfo info, ConstraintValidatorContext context) {
    if (info == null) {
      return true;
    }
    if (!TypeInfoConstraints.required(info.getConfigureAs(), "configureAs", context)) {
      return false;
    }
    switch (info.getConfigureAs()) {
      case url:
        return TypeInfoConstraints.required(info.getMetadataUrl(), "metadataUrl", context);
      case xml:
        return TypeInfoConstraints.required(info.getMetadata(), "metadata", context);
      default:
        return TypeInfoConstraints.required(info.getAssertionConsumerServiceUrl(), "assertionConsumerServiceUrl",
            context);
    }
  }
}
