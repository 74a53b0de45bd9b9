package com.vmware.idm.util;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;

import java.io.IOException;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Restarts the appliance's Tomcat service through the service script of the install folder
 * (horizonService.sh, or horizonService.bat on Windows), the same script the webserver
 * diagnostics ask for the service status.
 */
@Component
public class TomcatUtils {

    private static final Logger log = LoggerFactory.getLogger(TomcatUtils.class);

    public boolean restartApplianceService(HttpServletRequest request) {
        return restartApplianceService(request, false);
    }

    /**
     * @param inBackground true to start the restart and return at once (the restart stops the
     *                     service answering this request), false to wait for the script
     * @return true when the restart ran (or was started) without error
     */
    public boolean restartApplianceService(HttpServletRequest request, boolean inBackground) {
        String[] command;
        if (Const.isWindowsDeployment) {
            String script = Paths.get(Const.scriptDirectory, "horizonService.bat").toString();
            command = new String[] {"cmd", "/c", inBackground
                    ? "\"start \"\" /b \"" + script + "\" restart > nul 2>&1\""
                    : "\"\"" + script + "\" restart\""};
        } else {
            String script = Paths.get(Const.scriptDirectory, "horizonService.sh").toString();
            command = new String[] {"/bin/bash", "-c", (inBackground ? "nohup sudo " : "sudo ") + script + " restart"
                    + (inBackground ? " > /dev/null 2>&1 &" : "")};
        }
        log.info("Restarting the appliance service for request from "
                + (request != null ? request.getRemoteAddr() : "local caller"));
        try {
            CommandUtils.executeCommand(command);
            return true;
        } catch (IOException e) {
            log.error("Failed to restart the appliance service: " + e.getMessage());
            return false;
        }
    }
}
