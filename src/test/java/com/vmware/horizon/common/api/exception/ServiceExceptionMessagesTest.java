package com.vmware.horizon.common.api.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norrolio.saas.to.PasswordPolicyEvaluationResult;
import com.norrolio.saas.to.PasswordPolicyTO;
import com.vmware.horizon.common.utils.Messages;

import org.junit.jupiter.api.Test;

/** C8: errors carry their HTTP status and a message resolved from the shipped bundles. */
class ServiceExceptionMessagesTest {

    @Test
    void errorsResolveTheirKeyWithTheirArguments() {
        GroupNotFoundException notFound = new GroupNotFoundException(17);
        assertEquals(404, notFound.getHttpStatus().getStatusCode());
        assertEquals("group.not.found", notFound.getMessage());
        assertEquals("Group not found: 17", notFound.getLocalizedMessage());

        ServiceException plain = new ServiceException(null, "The directory is busy");
        assertEquals(ServiceException.HttpStatus.INTERNAL_SERVER_ERROR, plain.getHttpStatus());
        assertEquals("The directory is busy", plain.getLocalizedMessage(), "text that is no key is shown as it is");
        assertEquals("???no.such.key???", Messages.getErrorMessage("no.such.key"));
    }

    @Test
    void passwordPolicyIsDescribedFromTheMainBundle() {
        PasswordPolicyTO policy = new PasswordPolicyTO();
        policy.setMinLen(8);
        policy.setMinDigit(2);
        assertEquals("At least 8 characters\nAt least 2 digits",
                new PasswordPolicyEvaluationResult("password.policy.failure", false, policy).getMinPolicyRequirement());
        assertEquals("The password does not meet the password policy", Messages.getMessage("password.policy.failure"));
    }
}
