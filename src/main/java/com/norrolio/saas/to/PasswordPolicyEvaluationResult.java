/*
 * Holds the outcome of one password check: the message string and pass flag the caller supplies,
 * plus the policy that was applied. getMinPolicyRequirement turns that policy into readable text.
 * It asks each private helper for one localized rule line and drops the rules the policy does not
 * enforce. Fields are final, so a result never changes after construction.
 */
package com.norrolio.saas.to;

import com.vmware.horizon.common.utils.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents the result of executing policy evaluation for a given password value
 *
 */
public class PasswordPolicyEvaluationResult {

    private static final String NEW_LINE = "\n";

    /**
     * Marker each helper returns for an inactive rule; removeAll strips every occurrence before
     * joining.
     */
    private static final String NO_PASSWORD_POLICY = "";

    private final String policyEvaluationMessage;

    private final boolean policyMet;

    private final PasswordPolicyTO policy;

    public PasswordPolicyEvaluationResult(String evalMessage, boolean evalResult, PasswordPolicyTO policy) {
        policyEvaluationMessage = evalMessage;
        policyMet = evalResult;
        this.policy = policy;
    }

    public String getMessage() {
        return policyEvaluationMessage;
    }

    public boolean isPolicyMet() {
        return policyMet;
    }

    /**
     * Lines appear in a fixed order: length, lowercase, uppercase, digits, special, consecutive
     * repeats. With minLen 8, minDigit 1 and every other limit 0, the result is the length line, a
     * newline, then the digit line. If no limit is set, the result is empty.
     */
    public String getMinPolicyRequirement() {
        List<String> policies = new ArrayList<>();
        policies.add(getMinLengthPolicy());
        policies.add(getMinLowerCasePolicy());
        policies.add(getMinUpperCasePolicy());
        policies.add(getMinDigitPolicy());
        policies.add(getMinSpecialPolicy());
        policies.add(getMaxConsecutiveIdenticalCharacterPolicy());
        policies.removeAll(Collections.singletonList(NO_PASSWORD_POLICY));
        return StringUtils.join(policies, NEW_LINE);
    }

    private String getMinLengthPolicy() {
        if (policy.getMinLen() > 0) {
            // The limit is passed as the message argument, so the localized text can show the
            // number.
            return Messages.getMessage("passwordPolicy.minlength", new Object[]{policy.getMinLen()});
        }
        return NO_PASSWORD_POLICY;
    }

    private String getMinLowerCasePolicy() {
        if ( policy.getMinLower() > 0) {
            return Messages.getMessage("passwordPolicy.password.minlowercase", new Object[]{policy.getMinLower()});
        }
        return NO_PASSWORD_POLICY;
    }

    private String getMinUpperCasePolicy() {
        if ( policy.getMinUpper() > 0) {
            return Messages.getMessage("passwordPolicy.password.uppercase", new Object[]{policy.getMinUpper()});
        }
        return NO_PASSWORD_POLICY;
    }

    private String getMinDigitPolicy() {
        if ( policy.getMinDigit() > 0) {
            return Messages.getMessage("passwordPolicy.password.mindigit", new Object[]{policy.getMinDigit()});
        }
        return NO_PASSWORD_POLICY;
    }

    private String getMinSpecialPolicy() {
        if ( policy.getMinSpecial() > 0) {
            return Messages.getMessage("passwordPolicy.password.minspecial", new Object[]{policy.getMinSpecial()});
        }
        return NO_PASSWORD_POLICY;
    }

    private String getMaxConsecutiveIdenticalCharacterPolicy() {
        // Uses != 0 rather than > 0, matching the validator's check, so any nonzero limit is
        // listed.
        if ( policy.getMaxConsecutiveIdenticalCharacters() != 0) {
            return Messages.getMessage("passwordPolicy.password.maxConsecutiveIdenticalCharacters", new Object[] {policy.getMaxConsecutiveIdenticalCharacters()} );
        }
        return NO_PASSWORD_POLICY;
    }

}
