package com.vmware.horizon.directory.ldap;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.ChangeUserPasswordException;
import com.vmware.horizon.directory.DirectoryServiceException;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.kpasswd.KpasswdStandIn;

/**
 * Password change through kpasswd, on the domain controller of {@link TestDc} (kadmind behind
 * the kpasswd stand-in on the DC's port 464), and the checks and failures around the exchange. A
 * loopback address with no kpasswd on it stands for a domain controller that is down.
 */
class ChangeUserPasswordTest {

    static KpasswdStandIn kpasswd;

    @BeforeAll
    static void startKpasswd() throws Exception {
        kpasswd = new KpasswdStandIn(new InetSocketAddress(TestDc.ADDRESS, 464),
                new InetSocketAddress(TestDc.ADDRESS, TestDc.KADMIND_KPASSWD_PORT), TestDc.CHANGEPW_KEYTAB);
    }

    @AfterAll
    static void stopKpasswd() throws Exception {
        kpasswd.close();
    }

    @Test
    void changesThePasswordThroughTheDomainControllersKpasswd() {
        LdapDirectoryConfig config = TestDc.config(AuthType.simple);
        LdapConnector connector = new LdapConnector();
        assertDoesNotThrow(() -> connector.changeUserPassword(config, "carol", TestDc.DOMAIN, "Carol-Old-1", "Carol-New-2"));
        // only the new password opens the second change, which puts the first one back
        assertDoesNotThrow(() -> connector.changeUserPassword(config, "carol", TestDc.DOMAIN, "Carol-New-2", "Carol-Old-1"));

        // the DC's password policy refuses a short one: a soft error
        ChangeUserPasswordException tooShort = assertThrows(ChangeUserPasswordException.class,
                () -> connector.changeUserPassword(config, "carol", TestDc.DOMAIN, "Carol-Old-1", "short"));
        assertEquals(BaseException.ExceptionType.couldNotChangeUserPasswordDueToSoftError, tooShort.getType());
    }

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
