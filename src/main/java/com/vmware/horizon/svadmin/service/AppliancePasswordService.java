/*
 * Changes appliance account passwords by feeding them to a privileged script through sudo.
 * setAppliancePassword requires all three passwords to be non-blank and escapes each with
 * escapeArg. It then builds a bash pipeline that echoes them, one per line, into the script's
 * standard input. runCommand executes the pipeline and turns a failing exit code into a message
 * key on AdminPortalException.
 */
package com.vmware.horizon.svadmin.service;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.common.utils.exceptions.CommandException;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.io.IOException;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Service for setting the appliance passwords.
 */
@Service
public class AppliancePasswordService {

    private static final Logger log = LoggerFactory.getLogger(AppliancePasswordService.class);
    private static final String SET_PASSWORD_CMD = Paths.get(Const.scriptDirectory, "secureUsers.hzn").toString();

    /**
     * Set the linux users passwords to the provided passwords.
     *
     * @param oldRootPassword
     * @param rootPassword
     * @param sshuserPassword
     * @throws AdminPortalException
     */
    public void setAppliancePassword(String oldRootPassword, String rootPassword, String sshuserPassword)
            throws AdminPortalException {
        // Blank or null passwords fail with IllegalArgumentException before any command is built.
        Preconditions.checkArgument(StringUtils.isNotBlank(oldRootPassword));
        Preconditions.checkArgument(StringUtils.isNotBlank(rootPassword));
        Preconditions.checkArgument(StringUtils.isNotBlank(sshuserPassword));
        StringBuilder command = new StringBuilder();
        // The passwords are piped to the script's standard input, each escaped for the shell
        String escapedOldRootPassword = escapeArg(oldRootPassword);
        String escapedRootPassword = escapeArg(rootPassword);
        String escapedSshuserPassword = escapeArg(sshuserPassword);
        // sudo -S reads its password from standard input and -k drops cached credentials, so sudo
        // prompts and consumes the first echoed line, the old root password, leaving the next two
        // lines for the script.
        command.append("(echo ").append(escapedOldRootPassword).append("; ")
                .append("echo ").append(escapedRootPassword).append("; ")
                .append("echo ").append(escapedSshuserPassword).append(") | ")
                .append("sudo -S -k ").append(SET_PASSWORD_CMD);

        // bash -c is needed because the command relies on a subshell and a pipe.
        String[] cmd = {"/bin/bash", "-c", command.toString()};
        runCommand(cmd);
    }

    /**
     * Method to run the command that was set up by setAppliancePassword.
     *
     * @param command
     * @throws AdminPortalException
     */
    @VisibleForTesting
    void runCommand(String[] command) throws AdminPortalException {
        try {
            CommandUtils.executeCommand(command);
            log.debug("Appliance change password command return status 0");
        } catch (CommandException e) {
            log.error("Appliance change password command result: {}", e.getMessage());
            // Exit codes above 10 map to their own key, e.g. 12 gives
            // configurator.systemconfig.error.12; code 1 has its own key; every other code falls
            // back to the generic save error.
            if (e.getExitCode() > 10) {
                throw new AdminPortalException(null, "configurator.systemconfig.error." + e.getExitCode(), null);
            }
            if (e.getExitCode() == 1) {
                throw new AdminPortalException(null, "configurator.systemconfig.error.1", null);
            }
            throw new AdminPortalException(null, "configurator.error.saveAppliancePassword", null);
        } catch (IOException e) {
            log.error("Appliance change password command failed: {}", e.getMessage());
            throw new AdminPortalException(null, "configurator.error.saveAppliancePassword", null);
        }
    }

    /**
     * Method to escape the provided string so that we can use it as an argument for a bash command.
     *
     * @param arg
     * @return
     */
    static String escapeArg(String arg) {
        // Blank input is returned as is; setAppliancePassword never passes one.
        if (StringUtils.isNotBlank(arg)) {

            if (Const.isWindowsDeployment) {
                // On Windows the value is wrapped in double quotes, with double quotes and carets
                // dropped rather than escaped.
                String noEscapeCharacters = "\"" + arg.replace("\"", "").replace("^", "") + "\"";
                return noEscapeCharacters;
            } else {
                StringBuilder escapedArg = new StringBuilder();
                // The -1 limit keeps trailing empty tokens so a trailing quote survives: "a'"
                // splits into a and an empty token and becomes 'a'"'"'' rather than losing the
                // quote.
                String[] passwordTokens = arg.split("'", -1);

                // Each token is single-quoted and each original quote becomes '"'"' (close, a
                // double-quoted quote, reopen); e.g. it's becomes 'it'"'"'s', which bash reads
                // back as it's.
                for (String passwordToken : passwordTokens) {
                    if (escapedArg.length() > 0) {
                        escapedArg.append("'");
                        escapedArg.append("\"'\"");
                    }
                    escapedArg.append("'").append(passwordToken);
                }

                escapedArg.append("'");
                return escapedArg.toString();
            }
        }
        return arg;
    }
}
