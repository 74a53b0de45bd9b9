/*
 * Checks a map from domain name to organization groups, reporting each problem under its own
 * message key instead of the annotation's default message. A null or empty map fails at once;
 * otherwise every entry and group is visited, and the result becomes false once any key, group
 * list, group, group id or API key is missing or blank.
 */
package com.vmware.horizon.validation.annotation;

import com.vmware.horizon.common.OrganizationGroup;

import java.util.List;
import java.util.Map;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Performs manual validation of the user inputted domain organization groups, reporting a
 * specific error message for each problem found.
 */
public class DomainOGValidator implements ConstraintValidator<ValidDomainOG, Map<String, List<OrganizationGroup>>> {

    @Override
    public void initialize(ValidDomainOG validDomainOG) {
    }

    @Override
    public boolean isValid(Map<String, List<OrganizationGroup>> domainOGMaps,
            ConstraintValidatorContext constraintValidatorContext) {
        // A null or empty map adds only the domainEntry.empty violation and returns, since there
        // are no entries to inspect.
        if (domainOGMaps == null || domainOGMaps.isEmpty()) {
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext.buildConstraintViolationWithTemplate("airwatch.domainEntry.empty")
                    .addConstraintViolation();
            return false;
        }
        // Failures are tracked rather than returned early, so one call reports every problem; for
        // example, two groups with blank API keys add two api.key.empty violations.
        boolean valid = true;
        for (Map.Entry<String, List<OrganizationGroup>> mapping : domainOGMaps.entrySet()) {
            if (StringUtils.isBlank(mapping.getKey())) {
                // The default violation is disabled again on each failure so that whichever
                // failure comes first suppresses the generic message.
                constraintValidatorContext.disableDefaultConstraintViolation();
                constraintValidatorContext.buildConstraintViolationWithTemplate("airwatch.domainKey.empty")
                        .addConstraintViolation();
                valid = false;
            }
            // The key check above still applies, so an entry with a blank key and an empty list
            // adds two violations.
            if (mapping.getValue() == null || mapping.getValue().isEmpty()) {
                constraintValidatorContext.disableDefaultConstraintViolation();
                constraintValidatorContext.buildConstraintViolationWithTemplate("airwatch.domainValue.empty")
                        .addConstraintViolation();
                valid = false;
            }
            else {
                for (OrganizationGroup og : mapping.getValue()) {
                    // A null group reuses the domainEntry.empty key, and its fields are skipped to
                    // avoid dereferencing null.
                    if (og == null) {
                        constraintValidatorContext.disableDefaultConstraintViolation();
                        constraintValidatorContext.buildConstraintViolationWithTemplate("airwatch.domainEntry.empty")
                                .addConstraintViolation();
                        valid = false;
                    }
                    else {
                        if (StringUtils.isBlank(og.getGroupId())) {
                            constraintValidatorContext.disableDefaultConstraintViolation();
                            constraintValidatorContext.buildConstraintViolationWithTemplate("airwatch.groupId.empty")
                                    .addConstraintViolation();
                            valid = false;
                        }
                        if (StringUtils.isBlank(og.getApiKey())) {
                            constraintValidatorContext.disableDefaultConstraintViolation();
                            constraintValidatorContext.buildConstraintViolationWithTemplate("airwatch.api.key.empty")
                                    .addConstraintViolation();
                            valid = false;
                        }
                    }
                }
            }
        }
        return valid;
    }
}
