/*
 * Checks how close the root and sshuser passwords are to expiring on non-Windows deployments,
 * adding one data point per user and a summary when a user needs attention. For each user,
 * getDiagnosticResult resets the shared summary and summaryParams fields, then calls
 * getPasswordExpirationStatus. That method runs a helper script through sudo, parses the expiry
 * date, updates the status and fills those fields, which the caller reads right after. On Windows
 * deployments the result comes back without name, key, status or data.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import java.io.IOException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UserPasswordExpirationCheck extends IdmSystemDiagnostics {

    private static final Logger log = LoggerFactory.getLogger(UserPasswordExpirationCheck.class);

    private String summary;
    private List<String> summaryParams = new ArrayList<>();
    private static final String UNKNOWN = "unknown";

    @Override
    protected int getSortOrder() {
        return 0;
    }

    @Override
    public DiagnosticResult getDiagnosticResult() {
        DiagnosticResult diagnosticResult = new DiagnosticResult();
        summary = StringUtils.EMPTY;
        if (!Const.isWindowsDeployment) {
            diagnosticResult.setName(this.getClass().getSimpleName());
            diagnosticResult.setKey("PASSWORD_EXPIRATION");
            diagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);
            String[] users = {"root", "sshuser"};
            for (String user : users) {
                // Reset before each user so the previous user's summary and parameters are not
                // reported again.
                summary = StringUtils.EMPTY;
                summaryParams = new ArrayList<>();
                diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                        .withLabelKey("diagnostics.password.expired.user")
                        .withLabelKeyParam(user).withValueKey(getPasswordExpirationStatus(diagnosticResult, user)).build());
                if (!StringUtils.isEmpty(summary)) {
                    diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey(summary).withKeyParams(summaryParams).build());
                }
            }
        }
        return diagnosticResult;
    }

    private String getPasswordExpirationStatus(DiagnosticResult diagnosticResult, String user) {
        int warningDaysUntilExpiry = 30;
        int criticalDaysUntilExpiry = 10;
        final String APPLIANCE_PASSWORD_EXPIRATION_STATUS_CMD[] = {
                "/bin/bash", "-c", "nohup sudo " + Paths.get(Const.scriptDirectory, "diagnostic",
                "getPasswordExpiry.hzn").toString() + " " + user};
        try {
            String serverStatusOutput = CommandUtils.executeCommand(APPLIANCE_PASSWORD_EXPIRATION_STATUS_CMD,
                    30000L);
            // Takes the text after the tab-ended label up to the next newline; a missing label or
            // no trailing newline gives null, which the empty check below treats like empty
            // output.
            String passwordExpirationDateString = StringUtils.substringBetween(serverStatusOutput,
                    "Password Expires:\t", "\n");
            if (StringUtils.isEmpty(passwordExpirationDateString)) {
                // Empty or unparseable output sets CRITICAL directly and adds no summary.
                diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                return UNKNOWN;
            }
            Date passwordExpirationDate = new Date();
            try {
                // Expects an English month abbreviation, two-digit day and four-digit year; the
                // parsed date falls at midnight local time.
                passwordExpirationDate = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(passwordExpirationDateString);
            } catch (ParseException e) {
                e.printStackTrace();
                diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                return UNKNOWN;
            }
            Date date = new Date();
            long diff = passwordExpirationDate.getTime() - date.getTime();
            // toDays truncates: 9 days 23 hours gives 9, critical; 29 days 23 hours gives 29,
            // warning; 30 or more is OK. The sign test uses milliseconds, so a password expiring
            // later today gives 0 days and lands in critical, not expired.
            long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
            if (diff < 0) {
                diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.CRITICAL));
                summary = "diagnostics.password.expired.error";
                summaryParams.add(user);
            } else if (diffDays < criticalDaysUntilExpiry) {
                diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.CRITICAL));
                summary = "diagnostics.password.criticaldays.error";
                summaryParams.add(user);
                summaryParams.add(String.valueOf(diffDays));
            } else if (diffDays < warningDaysUntilExpiry) {
                diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.WARNING));
                summary = "diagnostics.password.warningdays.error";
                summaryParams.add(user);
                summaryParams.add(String.valueOf(diffDays));
            } else {
                diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
            }
            return passwordExpirationDateString;
        } catch (IOException e) {
            // Sets a summary key with no parameters and leaves the status unchanged.
            summary = "diagnostics.passwordstatus.failed";
            log.error("Failed to get the password expiration status :" + e.getMessage());
            return "unknown";
        }
    }
}
