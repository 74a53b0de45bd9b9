/*
 * Validates a UPN-style name of the form name@domain. The value is split at its first "@". The
 * part before it must be non-empty, and the part after it must pass DomainUtils.isValidFQDN.
 */
package com.vmware.horizon.connector.management.model.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class UPNNameValidator implements ConstraintValidator<ValidUPNName, String> {

    @Override
    public void initialize(ValidUPNName validUPNName) {
    }

    @Override
    public boolean isValid(String UPNName,
                           ConstraintValidatorContext constraintValidatorContext) {
        //1. Check if name is not empty
        //2. Domain after the "@" is a valid fully qualified domain name.
        if(StringUtils.contains(UPNName,"@")){
            // A null value or a value without "@" has already returned false.
            String name = StringUtils.substringBefore(UPNName,"@");
            String domain = StringUtils.substringAfter(UPNName,"@");

            return isValidUPNName(name) && isValidDomain(domain);
        }
        else
            return false;
    }

    private boolean isValidDomain(String domain) {
        return DomainUtils.isValidFQDN(domain);
    }

    private boolean isValidUPNName(String name) {
        // For example, "@example.com" yields an empty name and is rejected.
        if(StringUtils.isEmpty(name)){
            return false;
        }
        return true;

    }
}
