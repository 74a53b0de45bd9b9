package com.vmware.horizon.svadmin.diagnostic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.horizon.svadmin.LocalInstallFolder;
import com.vmware.horizon.svadmin.diagnostic.systemmetrics.UserPasswordExpirationCheck;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The password expiry check asks the appliance's getPasswordExpiry.hzn (stand-in in the local
 * install folder) for root and sshuser and grades the days left.
 */
class UserPasswordExpirationCheckTest {

    @BeforeAll
    static void installScripts() throws Exception {
        LocalInstallFolder.prepare();
    }

    private static String inDays(long days) {
        return new SimpleDateFormat("MMM dd, yyyy").format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)));
    }

    private static DiagnosticResult check(String expiries) throws Exception {
        Files.writeString(LocalInstallFolder.conf("passwd-expiry").toPath(), expiries);
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(UserPasswordExpirationCheck.class)) {
            return context.getBean(UserPasswordExpirationCheck.class).getDiagnosticResult();
        }
    }

    @Test
    void gradesTheDaysLeftOfEachAppliancePassword() throws Exception {
        DiagnosticResult result = check("root=" + inDays(400) + "\nsshuser=" + inDays(5) + "\n");

        // the worse of the two accounts decides the status: sshuser expires within 10 days
        assertEquals(DiagnosticStatus.CRITICAL, result.getStatus());
        List<String> values = result.getDataPoints().stream().map(DataPoint::getValueKey).collect(Collectors.toList());
        assertEquals(Arrays.asList(inDays(400), inDays(5)), values);
        Summary summary = result.getSummaries().get(0);
        assertEquals("diagnostics.password.criticaldays.error", summary.getKey());
        assertEquals("sshuser", summary.getKeyParams().get(0));

        result = check("root=" + inDays(400) + "\nsshuser=" + inDays(20) + "\n");
        assertEquals(DiagnosticStatus.WARNING, result.getStatus());

        // The mistake: sshuser's OK, checked last, hid root's expiry within 10 days.
        result = check("root=" + inDays(5) + "\nsshuser=" + inDays(400) + "\n");
        assertEquals(DiagnosticStatus.CRITICAL, result.getStatus());
    }

    @Test
    void anAccountTheScriptDoesNotKnowIsReportedUnknown() throws Exception {
        // sshuser is neither in the file nor a local account here: the script fails for it
        DiagnosticResult result = check("root=" + inDays(400) + "\n");

        assertEquals(DiagnosticStatus.OK, result.getStatus());
        assertEquals("unknown", result.getDataPoints().get(1).getValueKey());
        assertEquals("diagnostics.passwordstatus.failed", result.getSummaries().get(0).getKey());
    }
}
