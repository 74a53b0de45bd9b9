/*
 * Checks a logon name. isValid splits off an optional domain before the first backslash and checks
 * it for blankness and illegal characters, then checks the name after it for blankness, length,
 * illegal characters and a value made only of dots and spaces.
 */
package com.vmware.horizon.connector.management.model.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks a sAMAccountName: at most 20 characters, none of " / \ [ ] : ; | = , + * ? < > @, and
 * not only dots and spaces. A leading NetBIOS domain (DOMAIN\name) is allowed.
 */
public class SAMAccountNameValidator implements ConstraintValidator<ValidSAMAccountName, String> {

    private static final String ILLEGAL_CHARACTERS = "\"/\\[]:;|=,+*?<>@";

    private static final int MAX_LENGTH = 20;

    private boolean allowNull;

    @Override
    public void initialize(ValidSAMAccountName validSAMAccountName) {
        this.allowNull = validSAMAccountName.allowNull();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext constraintValidatorContext) {
        if (value == null) {
            return allowNull;
        }
        String name = value;
        // Only the first backslash splits, so in "A\B\C" the name is "B\C" and fails on its
        // backslash, which is in ILLEGAL_CHARACTERS.
        int slash = value.indexOf('\\');
        if (slash >= 0) {
            String domain = value.substring(0, slash);
            name = value.substring(slash + 1);
            if (StringUtils.isBlank(domain) || StringUtils.containsAny(domain, ILLEGAL_CHARACTERS)) {
                return false;
            }
        }
        // The 20-character limit counts only the part after the domain, so "CORP\" followed by 20
        // characters passes.
        if (StringUtils.isBlank(name) || name.length() > MAX_LENGTH) {
            return false;
        }
        if (StringUtils.containsAny(name, ILLEGAL_CHARACTERS)) {
            return false;
        }
        // Rejects values such as "..." or ". ." that hold nothing but dots and spaces.
        return !StringUtils.containsOnly(name, ". ");
    }
}
