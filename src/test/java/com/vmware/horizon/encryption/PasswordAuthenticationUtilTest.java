/*
 * Creates a password record for a user and org and checks its verification: name and org match
 * ignoring case, the password must match exactly, and a record with a changed leading field or a
 * wrong shape is refused. A negative count is refused on creation, and getIc returns a value
 * inside a range.
 */
package com.vmware.horizon.encryption;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.common.api.exception.EncryptionServiceException;

import org.junit.jupiter.api.Test;

class PasswordAuthenticationUtilTest {

    private final PasswordAuthenticationUtil util = new PasswordAuthenticationUtil();

    @Test
    void verifiesTheStoredPasswordAndRejectsOthers() throws Exception {
        String pwInfo = util.createPWInfo("Jane", "Org1", 2000, "Secret!1");
        // The record starts with "6:" and then the 2000 passed as the third argument.
        assertTrue(pwInfo.startsWith("6:2000:"));
        assertDoesNotThrow(() -> util.verifyPWInfo("jane", "ORG1", "Secret!1", pwInfo));
        assertThrows(EncryptionServiceException.class, () -> util.verifyPWInfo("jane", "org1", "secret!1", pwInfo));
        // Only the leading "6" is changed to "7", and verification then fails.
        assertThrows(EncryptionServiceException.class, () -> util.verifyPWInfo("jane", "org1", "Secret!1", "7" + pwInfo.substring(1)));
        assertThrows(EncryptionServiceException.class, () -> util.verifyPWInfo("jane", "org1", "Secret!1", "6:2000:ab:cd"));
        assertThrows(EncryptionServiceException.class, () -> util.createPWInfo("jane", "org1", -1, "x"));
        // With 1000 and 500 the result lies in [1000, 1500).
        int ic = util.getIc(1000, 500);
        assertTrue(ic >= 1000 && ic < 1500);
    }
}
