/*
 * Logs in through the Spring-built kerberosService against the in-process test KDC and checks the
 * Subject it returns. setUp runs once: it skips the whole class unless the system krb5.conf
 * mentions the test realm, then starts the KDC, then builds the bean from a package scan. The
 * context closes when setUp ends, but both tests keep using the bean held in the static field.
 */
package com.vmware.horizon.auth.kerberos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.kerberos.KerberosTicket;
import javax.security.auth.login.LoginException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The kerberosService bean (component scan of its package) gets a TGT for a user and password from the
 * local KDC. KerberosService reads the system krb5.conf (/etc/krb5.conf), which .ci/run points at
 * the test KDC.
 */
class KerberosServiceTest {

    private static IKerberosService service;

    @BeforeAll
    static void setUp() throws Exception {
        Path conf = Paths.get("/etc/krb5.conf");
        // assumeTrue aborts instead of failing, so on a machine without the test configuration
        // every test here is reported as skipped.
        assumeTrue(Files.isReadable(conf) && Files.readString(conf).contains(TestKdc.REALM),
                "/etc/krb5.conf does not name the test realm (see .ci/run)");
        // The KDC must be listening before any authenticate call; a second start returns at once
        // because the server is already set.
        TestKdc.start();
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.scan(KerberosService.class.getPackageName());
            context.refresh();
            service = context.getBean("kerberosService", IKerberosService.class);
        }
    }

    @Test
    void passwordLoginGivesTicketAndLowerCaseRealmIsMended() throws Exception {
        Subject subject = service.authenticate(TestKdc.USER + "@" + TestKdc.REALM.toLowerCase(), TestKdc.PASSWORD);
        KerberosPrincipal principal = subject.getPrincipals(KerberosPrincipal.class).iterator().next();
        assertEquals(TestKdc.USER + "@" + TestKdc.REALM, principal.getName());
        KerberosTicket tgt = subject.getPrivateCredentials(KerberosTicket.class).iterator().next();
        // The ticket is a ticket-granting ticket, recognised by its server name
        // krbtgt/REALM@REALM.
        assertEquals("krbtgt/" + TestKdc.REALM + "@" + TestKdc.REALM, tgt.getServer().getName());
    }

    @Test
    void wrongPasswordIsRefused() {
        // A wrong password ends in a LoginException, not in an empty Subject.
        assertThrows(LoginException.class,
                () -> service.authenticate(TestKdc.USER + "@" + TestKdc.REALM, "not-the-password"));
    }
}
