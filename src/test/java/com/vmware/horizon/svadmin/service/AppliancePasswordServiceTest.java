/*
 * Runs AppliancePasswordService against secureUsers.hzn in the local install folder. The
 * appliance-users file is deleted first, so the first call starts from no users. Each later call
 * must give the current root password, so after root becomes root-2 the old one is refused with
 * configurator.systemconfig.error.1.
 */
package com.vmware.horizon.svadmin.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.svadmin.LocalInstallFolder;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Appliance passwords are changed by the appliance's secureUsers.hzn (stand-in in the local
 * install folder), which checks the current root password first.
 */
class AppliancePasswordServiceTest {

    @BeforeAll
    static void installScripts() throws Exception {
        LocalInstallFolder.prepare();
        Files.deleteIfExists(LocalInstallFolder.conf("appliance-users").toPath());
    }

    @Test
    void changesPasswordsOnlyWithTheCurrentRootPassword() throws Exception {
        AppliancePasswordService service = new AppliancePasswordService();
        // The root password holds a space and a quote, so the value must reach the script intact.
        // The $6$ prefix marks a SHA-512 crypt hash.
        service.setAppliancePassword("first", "R00t pass'word", "ssh-1");
        assertTrue(Files.readString(LocalInstallFolder.conf("appliance-users").toPath()).contains("sshuser:$6$"));

        service.setAppliancePassword("R00t pass'word", "root-2", "ssh-2");

        AdminPortalException wrongCurrent = assertThrows(AdminPortalException.class,
                () -> service.setAppliancePassword("R00t pass'word", "root-3", "ssh-3"));
        assertEquals("configurator.systemconfig.error.1", wrongCurrent.getErrorId());
    }
}
