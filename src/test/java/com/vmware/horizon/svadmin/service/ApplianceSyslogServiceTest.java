package com.vmware.horizon.svadmin.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.svadmin.LocalInstallFolder;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The syslog service runs the appliance's enableSyslog.hzn (the stand-in of stubs/scripts, in the
 * local install folder) to set, read and switch off the remote syslog host.
 */
class ApplianceSyslogServiceTest {

    @Test
    void setsReadsAndDisablesTheSyslogHostThroughTheApplianceScript() throws Exception {
        LocalInstallFolder.prepare();
        ApplianceSyslogService service = new ApplianceSyslogService();

        service.enableSyslog(null, true, "127.0.0.1");
        assertEquals("127.0.0.1", Files.readString(LocalInstallFolder.conf("syslog.conf").toPath()).trim());
        assertEquals("true", service.getSyslogStatus().get(ApplianceSyslogService.SYSLOG_CONFIG_STATUS));
        assertEquals("127.0.0.1", service.getSyslogStatus().get(ApplianceSyslogService.SYSLOG_CONFIG_HOSTNAME));

        // a host that is neither an address nor a host name is refused before the script runs
        assertThrows(AdminPortalException.class, () -> service.enableSyslog(null, true, "log host!"));
        assertEquals("127.0.0.1", service.getSyslogStatus().get(ApplianceSyslogService.SYSLOG_CONFIG_HOSTNAME));

        service.enableSyslog(null, false, null);
        assertEquals("false", service.getSyslogStatus().get(ApplianceSyslogService.SYSLOG_CONFIG_STATUS));
        assertFalse(LocalInstallFolder.conf("syslog.conf").exists());
    }
}
