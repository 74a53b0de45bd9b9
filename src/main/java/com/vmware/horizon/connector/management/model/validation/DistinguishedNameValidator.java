/*
 * Bean Validation check for string fields. Null passes, blank fails, and any other value must
 * parse into a non-empty javax.naming LdapName.
 */
package com.vmware.horizon.connector.management.model.validation;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks a distinguished name by parsing it as an LDAP name; a blank or unparsable name fails.
 */
public class DistinguishedNameValidator implements ConstraintValidator<ValidDistinguishedName, String> {

    @Override
    public void initialize(ValidDistinguishedName validDistinguishedName) {
    }

    @Override
    public boolean isValid(String dn, ConstraintValidatorContext constraintValidatorContext) {
        if (dn == null) {
            return true;
        }
        if (StringUtils.isBlank(dn)) {
            return false;
        }
        // LdapName signals bad syntax with InvalidNameException, and both that and
        // IllegalArgumentException are turned into a plain false instead of escaping from
        // validation.
        try {
            return !new LdapName(dn).isEmpty();
        } catch (InvalidNameException | IllegalArgumentException e) {
            return false;
        }
    }
}
