/*
 * Bean Validation check for a list of UserFilter entries, configured by the ValidUserFilter
 * annotation. initialize stores the allowNull flag before isValid walks the list. A blank value
 * reports a custom message key. A value containing a listed character fails with the annotation's
 * default message. The first failing entry stops the walk.
 */
package com.vmware.horizon.connector.management.model.validation;

import com.vmware.horizon.connector.model.UserFilter;

import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class UserFilterValidator implements ConstraintValidator<ValidUserFilter, List<UserFilter>> {

    /**
     * Copied from the annotation in initialize; when true, a filter whose value is null is
     * skipped.
     */
    private boolean allowNull;


    public static final char ILLEGAL_CHARACTERS[] = {'*','^','(',')','?','!','$'};

    @Override
    public void initialize(ValidUserFilter validUserFilter) {
        this.allowNull = validUserFilter.allowNull();
    }

    /**
     * Validation is performed in following areas.
     *
     * 1. Null check. Validated against allowNull flag.
     * 2. Empty string check
     * 3. Illegal characters check.
     */
    @Override
    public boolean isValid(List<UserFilter> userFilterList, ConstraintValidatorContext constraintValidatorContext) {
        for (UserFilter userFilter : userFilterList) {
            // When allowNull is false, a null value falls through to the blank check and is
            // reported as mandatory.
            if (allowNull && userFilter.getValue() == null) {
                continue;
            }
            if (StringUtils.isBlank(userFilter.getValue())) {
                // Disabling the default violation makes the template key the only message reported
                // for blank values.
                constraintValidatorContext.disableDefaultConstraintViolation();
                constraintValidatorContext.
                        buildConstraintViolationWithTemplate("userFilters.value.is.mandatory")
                        .addConstraintViolation();

                return false;
            }
            //Check if illegal characters exists.
            for (char s : ILLEGAL_CHARACTERS) {
                // For example, the value "John*" contains '*' and fails. No custom message is
                // built here, so the annotation's default message is used.
                if(userFilter.getValue().indexOf(s)>=0){
                    return false;
                }
            }
        }
        return true;
    }
}
