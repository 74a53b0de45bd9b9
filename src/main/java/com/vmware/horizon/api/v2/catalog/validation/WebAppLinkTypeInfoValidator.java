package com.vmware.horizon.api.v2.catalog.validation;

import com.vmware.horizon.api.v2.catalog.WebAppLinkInfo;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Checks {@link ValidWebAppLinkTypeInfo}: a web application link needs the target URL it links to.
 */
public class WebAppLinkTypeInfoValidator implements ConstraintValidator<ValidWebAppLinkTypeInfo, WebAppLinkInfo> {

  @Override
  public void initialize(ValidWebAppLinkTypeInfo constraintAnnotation) {
  }

  @Override
  public boolean isValid(WebAppLinkInfo info, ConstraintValidatorContext context) {
    return info == null || TypeInfoConstraints.required(info.getTargetUrl(), "targetUrl", context);
  }
}
