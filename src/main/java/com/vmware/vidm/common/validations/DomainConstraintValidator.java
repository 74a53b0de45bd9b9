/*
 * Stores the annotation's length limit in initialize. isValid then rejects names longer than that
 * limit before it calls DomainUtils.isValidFQDN.
 */
package com.vmware.vidm.common.validations;

import com.vmware.horizon.connector.management.model.validation.DomainUtils;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Checks a domain name against DomainUtils.isValidFQDN and the annotation's length limit.
 */
public class DomainConstraintValidator implements ConstraintValidator<DomainConstraint, String> {

    private int max;

    @Override
    public void initialize(DomainConstraint domainConstraint) {
        this.max = domainConstraint.max();
    }

    @Override
    public boolean isValid(String domain, ConstraintValidatorContext constraintValidatorContext) {
        if (domain == null) {
            return true;
        }
        // With the default limit of 253, a 254-character name fails on length alone, and the
        // short-circuit skips the FQDN check.
        return domain.length() <= max && DomainUtils.isValidFQDN(domain);
    }
}
