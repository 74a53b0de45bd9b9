package com.vmware.horizon.api.v2.catalog.validation;

import com.vmware.horizon.api.v2.provisioning.ProvisioningAdapter;

import java.lang.reflect.Modifier;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks {@link AdapterInstalled}: a resource that names a provisioning adapter names one that is
 * installed, that is a concrete {@link ProvisioningAdapter} class the running service can load. A
 * resource without a provisioning adapter passes.
 */
public class AdapterInstalledValidator implements ConstraintValidator<AdapterInstalled, String> {

  @Override
  public void initialize(AdapterInstalled constraintAnnotation) {
  }

  @Override
  public boolean isValid(String provisioningAdapter, ConstraintValidatorContext context) {
    if (StringUtils.isBlank(provisioningAdapter)) {
      return true;
    }
    try {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      Class<?> adapterClass = Class.forName(provisioningAdapter.trim(), false,
          loader != null ? loader : AdapterInstalledValidator.class.getClassLoader());
      return ProvisioningAdapter.class.isAssignableFrom(adapterClass)
          && !Modifier.isAbstract(adapterClass.getModifiers());
    } catch (ClassNotFoundException | LinkageError e) {
      return false;
    }
  }
}
