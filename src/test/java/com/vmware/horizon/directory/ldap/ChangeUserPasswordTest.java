package com.vmware.horizon.directory.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.ChangeUserPasswordException;
import com.vmware.horizon.directory.DirectoryServiceException;

import org.junit.jupiter.api.Test;

/**
 * D5: password change through kpasswd, the checks and failures around the exchange. A loopback
 * address with no kpasswd on it stands for a domain controller that is down.
 */
class ChangeUserPasswordTest {

    @Test
    void refusesNonAsciiNamesAndReportsAnUnreachableKpasswd() {
        LdapDirectoryConfig config = new LdapDirectoryConfig();
        config.setHost("127.0.0.9");
        config.setIsConfigured(true);
        LdapConnector connector = new LdapConnector();

        ChangeUserPasswordException notAscii = assertThrows(ChangeUserPasswordException.class,
                () -> connector.changeUserPassword(config, "alïce", "corp.example.test", "Alice-Old-1", "Alice-New-2"));
        assertEquals(BaseException.ExceptionType.requireAsciiDomainAndUsername, notAscii.getType());

        DirectoryServiceException down = assertThrows(DirectoryServiceException.class,
                () -> connector.changeUserPassword(config, "alice", "corp.example.test", "Alice-Old-1", "Alice-New-2"));
        assertEquals(BaseException.ExceptionType.couldNotChangeUserPasswordConnectionError, down.getType());
    }
}
