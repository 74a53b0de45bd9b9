/*
 * Tests PasswordPolicyValidator against one fixed policy. Each failing password breaks one rule,
 * and the test checks both the pass flag and the message key of each result. The current-password
 * overload is checked separately, with and without a limit on reused characters. The same policy
 * object is changed in place partway through, so checks after the change see the new limit.
 */
package com.norrolio.saas.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.saas.to.PasswordPolicyTO;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** The password policy validator, as the component scan creates it. */
class PasswordPolicyValidatorTest {

    /**
     * Requires eight characters, at least one each of lower case, upper case, digit and special
     * character, and no more than two identical characters in a row.
     */
    private static PasswordPolicyTO policy() {
        PasswordPolicyTO policy = new PasswordPolicyTO();
        policy.setMinLen(8);
        policy.setMinLower(1);
        policy.setMinUpper(1);
        policy.setMinDigit(1);
        policy.setMinSpecial(1);
        policy.setMaxConsecutiveIdenticalCharacters(2);
        return policy;
    }

    @Test
    void checksEveryRuleOfThePolicy() {
        PasswordPolicyValidator validator;
        // The validator comes from a Spring context that registers only this class, so it must be
        // buildable by annotation config alone; the context is closed before the checks run.
        try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(PasswordPolicyValidator.class)) {
            validator = ctx.getBean(PasswordPolicyValidator.class);
        }
        PasswordPolicyTO policy = policy();
        assertTrue(validator.validate("Secr3t!x", policy).isPolicyMet());
        assertEquals("password.policy.success", validator.validate("Secr3t!x", policy).getMessage());
        assertEquals("invalid.password.isnull", validator.validate(null, policy).getMessage());
        // In order, these break the length (seven characters), lower-case, upper-case, digit,
        // special-character and repeated-character rules ("ccc" is three in a row).
        for (String bad : new String[] {"Sec3t!x", "SECR3T!X", "secr3t!x", "Secret!x", "Secr3tax", "Seccc3t!x"}) {
            assertFalse(validator.validate(bad, policy).isPolicyMet(), bad);
            assertEquals("password.policy.failure", validator.validate(bad, policy).getMessage());
        }
        // two identical characters in a row are allowed, three are not; 0 switches the rule off
        assertTrue(validator.validate("Secc3t!x", policy).isPolicyMet());
        policy.setMaxConsecutiveIdenticalCharacters(0);
        assertTrue(validator.validate("Seccc3t!x", policy).isPolicyMet());
    }

    @Test
    void limitsCharactersReusedFromTheCurrentPassword() {
        // Built with new rather than from Spring, so this overload needs no container.
        PasswordPolicyValidator validator = new PasswordPolicyValidator();
        PasswordPolicyTO policy = policy();
        // With the reuse limit unset, even identical passwords pass.
        assertTrue(validator.validate("Abcdef1!", "Abcdef1!", policy).isPolicyMet(), "no limit set");
        policy.setMaxPreviousPasswordCharactersReused(2);
        // The two passwords share A, b and c, three characters against a limit of 2, so this
        // fails; "Abxy" shares only A and b and passes.
        assertFalse(validator.validate("Abcdef1!", "Abcx", policy).isPolicyMet());
        assertTrue(validator.validate("Abcdef1!", "Abxy", policy).isPolicyMet());
    }
}
