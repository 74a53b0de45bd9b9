package com.vmware.horizon.api.v2.catalog.validation;

import com.vmware.horizon.api.v2.catalog.wsfed.WSFed12ResourceInfo;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Checks {@link ValidWSFed12TypeInfo}: a WS-Federation 1.2 application says how users' credentials
 * are checked, and the SAML 1.1 token settings it carries (not cascaded into) hold the URL the
 * token is posted to. A missing saml11AuthInfo is left to its @NotNull.
 */
public class WSFed12TypeInfoValidator implements ConstraintValidator<ValidWSFed12TypeInfo, WSFed12ResourceInfo> {

  @Override
  public void initialize(ValidWSFed12TypeInfo constraintAnnotation) {
  }

  @Override
  public boolean isValid(WSFed12ResourceInfo info, ConstraintValidatorContext context) {
    if (info == null) {
      return true;
    }
    boolean valid = TypeInfoConstraints.required(info.getCredentialCheckType(), "credentialCheckType", context);
    if (info.getSaml11AuthInfo() != null) {
      valid &= TypeInfoConstraints.required(info.getSaml11AuthInfo().getAssertionConsumerServiceUrl(),
          "saml11AuthInfo.assertionConsumerServiceUrl", context);
    }
    return valid;
  }
}
