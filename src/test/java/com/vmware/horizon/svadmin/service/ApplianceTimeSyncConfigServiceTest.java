package com.vmware.horizon.svadmin.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.svadmin.LocalInstallFolder;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The time sync service runs the appliance's ntpServer.hzn (the stand-in of stubs/scripts, in
 * the local install folder) to set, read and switch off the NTP server.
 */
class ApplianceTimeSyncConfigServiceTest {

    @BeforeAll
    static void installScripts() throws Exception {
        LocalInstallFolder.prepare();
    }

    @Test
    void setsReadsAndDisablesTheNtpServerThroughTheApplianceScript() throws Exception {
        ApplianceTimeSyncConfigService service = new ApplianceTimeSyncConfigService();

        service.setAndEnableNTPServer("127.0.0.1");
        assertTrue(Files.readString(LocalInstallFolder.conf("ntp.conf").toPath()).contains("server 127.0.0.1"));
        assertTrue(service.getNTPServerStatus());
        assertEquals("127.0.0.1", service.getNtpServer().trim());

        // a name that is neither an address nor a host name is refused before the script runs
        assertThrows(AdminPortalException.class, () -> service.setAndEnableNTPServer("time server!"));
        assertEquals("127.0.0.1", service.getNtpServer().trim());

        service.disableNTPAndEnableHostTimeSync();
        assertFalse(service.getNTPServerStatus());
        assertNull(service.getNtpServer());
        assertTrue(LocalInstallFolder.conf("hosttimesync").exists());
        // host time sync through vmware-toolbox-cmd (the stand-in on the PATH)
        assertTrue(service.getHostTimeSyncStatus());
        service.disableHostTimeSync();
        assertFalse(service.getHostTimeSyncStatus());
    }
}
