/*
 * Checks a candidate password against a PasswordPolicyTO and wraps the verdict in a
 * PasswordPolicyEvaluationResult. Checks run in a fixed order: null, length, reuse of the current
 * password's characters, per-class counts, then runs of repeated characters. The first failure
 * returns at once. Every rule failure carries the same failure key, so the message alone does not
 * show which rule failed. The bean holds no mutable state, so one singleton instance serves all
 * callers.
 */
package com.norrolio.saas.validator;

import com.google.common.collect.Sets;
import com.google.common.primitives.Chars;
import com.norrolio.saas.to.PasswordPolicyEvaluationResult;
import com.norrolio.saas.to.PasswordPolicyTO;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Validates a password value against a defined password policy.
 *
 */
@Component
@Scope("singleton")
public class PasswordPolicyValidator {

    private static final boolean POLICY_MET = true;
    private static final boolean POLICY_NOT_MET = false;
    private static final String PASSWORD_POLICY_FAILURE = "password.policy.failure";
    private static final String PASSWORD_POLICY_SUCCESS = "password.policy.success";

    /**
     * Validates a password value against a defined password policy.
     *
     * @param password the password value
     * @param policy specified password policy to validate against
     * @return the result of the evaluation
     */
    public PasswordPolicyEvaluationResult validate(@Nullable String password, @Nonnull PasswordPolicyTO policy) {
        // Passing null for the current password skips the character-reuse check.
        return validate(password, null, policy);
    }

    /**
     * Validates a password value against a defined password policy.
     *
     * @param password the password value
     * @param currentPassword the current password value
     * @param policy specified password policy to validate against
     * @return the result of the evaluation
     */
    public PasswordPolicyEvaluationResult validate(@Nullable String password, @Nullable String currentPassword, @Nonnull PasswordPolicyTO policy) {

        if (password == null) {
            // A null password gets its own message key instead of the generic failure key.
            return new PasswordPolicyEvaluationResult("invalid.password.isnull", POLICY_NOT_MET, policy);
        }
        // Length is counted in UTF-16 chars, so a character outside the Basic Multilingual Plane
        // counts as two.
        if (password.length() < policy.getMinLen()) {
            return new PasswordPolicyEvaluationResult(PASSWORD_POLICY_FAILURE, POLICY_NOT_MET, policy);
        }
        if (currentPassword != null && !isMinPasswordCharactersMatch(password, currentPassword, policy)) {
            return new PasswordPolicyEvaluationResult(PASSWORD_POLICY_FAILURE, POLICY_NOT_MET, policy);
        }
        int lowercase = 0, uppercase = 0, digits = 0, special = 0;
        // One pass counts every class. The Character tests accept any Unicode letter or digit, so
        // "é" counts as lowercase. For "Ab1!" each count is 1.
        for (int i = 0; i < password.length(); ++i) {
            if (Character.isLowerCase(password.charAt(i))) {
                lowercase++;
            }
            if (Character.isUpperCase(password.charAt(i))) {
                uppercase++;
            }
            if (Character.isDigit(password.charAt(i))) {
                digits++;
            }
            // Only these listed punctuation marks count as special; a character such as "_" or "~"
            // counts toward no class.
            if ("!@#$%^&*(){}[]-+?<>,.".indexOf(password.charAt(i)) >= 0) {
                special++;
            }
        }
        if (lowercase < policy.getMinLower()) {
            return new PasswordPolicyEvaluationResult(PASSWORD_POLICY_FAILURE, POLICY_NOT_MET, policy);
        }
        if (uppercase < policy.getMinUpper()) {
            return new PasswordPolicyEvaluationResult(PASSWORD_POLICY_FAILURE, POLICY_NOT_MET, policy);
        }
        if (digits < policy.getMinDigit()) {
            return new PasswordPolicyEvaluationResult(PASSWORD_POLICY_FAILURE, POLICY_NOT_MET, policy);
        }
        if (special < policy.getMinSpecial()) {
            return new PasswordPolicyEvaluationResult(PASSWORD_POLICY_FAILURE, POLICY_NOT_MET, policy);
        }
        // A limit of 0 turns the repeat check off.
        if (policy.getMaxConsecutiveIdenticalCharacters() != 0) {
            if (isMaxConsecutiveIdenticalCharactersNotComplied(password, policy.getMaxConsecutiveIdenticalCharacters())) {
                return new PasswordPolicyEvaluationResult(PASSWORD_POLICY_FAILURE, POLICY_NOT_MET, policy);
            }
        }
        return new PasswordPolicyEvaluationResult(PASSWORD_POLICY_SUCCESS, POLICY_MET, policy);
    }

    private boolean isMaxConsecutiveIdenticalCharactersNotComplied(String password, int maxConsecutiveIdenticalCharacters) {
        // The pattern matches a character followed by at least n copies of itself, which is a run
        // of n+1 or more. With n = 2, "aa" passes and "aaa" fails, so n is the longest run
        // allowed. The pattern is rebuilt on every call.
        String regexMaxConsecutiveIdenticalChar = "(.)\\1{" + maxConsecutiveIdenticalCharacters + ",}";
        Pattern patternMaxConsecutiveIdenticalChar = Pattern.compile(regexMaxConsecutiveIdenticalChar);
        Matcher matcher = patternMaxConsecutiveIdenticalChar.matcher(password);

        return matcher.find();
    }

    private boolean isMinPasswordCharactersMatch(String newPassword, String currentPassword, PasswordPolicyTO policy) {
        // A null limit means reuse is not restricted.
        if(policy.getMaxPreviousPasswordCharactersReused() == null) {
            return true;
        }

        // Compares sets of distinct characters, ignoring position and repeats. Current "abc123"
        // and new "abx999" share {a, b}, so the check passes when the limit is 2 or more.
        Set<Character> currentPasswordChars = Sets.newHashSet(Chars.asList(currentPassword.toCharArray()));
        Set<Character> newPasswordChars = Sets.newHashSet(Chars.asList(newPassword.toCharArray()));
        return Sets.intersection(currentPasswordChars, newPasswordChars).size() <= policy.getMaxPreviousPasswordCharactersReused();
    }

}
