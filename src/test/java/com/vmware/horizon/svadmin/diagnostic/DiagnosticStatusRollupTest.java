package com.vmware.horizon.svadmin.diagnostic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import org.junit.jupiter.api.Test;

/**
 * The rules the diagnostics rollup rests on: a check starting at UNKNOWN becomes OK on success, the
 * most severe status wins, and a result never given a status is never fresh for the cache.
 */
class DiagnosticStatusRollupTest {

    @Test
    void theMostSevereStatusWinsAndUnknownGivesWayToOk() {
        assertEquals(DiagnosticStatus.OK, DiagnosticStatus.resolveStatus(DiagnosticStatus.UNKNOWN, DiagnosticStatus.OK));
        assertEquals(DiagnosticStatus.CRITICAL, DiagnosticStatus.resolveStatus(DiagnosticStatus.CRITICAL, DiagnosticStatus.OK));
        assertEquals(DiagnosticStatus.WARNING, DiagnosticStatus.resolveStatus(null, DiagnosticStatus.WARNING));

        DiagnosticResult system = new DiagnosticResult();
        assertEquals(0, system.getLastUpdatedTimestamp());
        DiagnosticResult component = new DiagnosticResult();
        DiagnosticResult ok = new DiagnosticResult();
        ok.setStatus(DiagnosticStatus.OK);
        DiagnosticResult warning = new DiagnosticResult();
        warning.setStatus(DiagnosticStatus.WARNING);
        component.addDiagnosticResult(ok);
        component.addDiagnosticResult(warning);
        system.addDiagnosticResult(component);

        system.rollupStatus();
        assertEquals(DiagnosticStatus.WARNING, component.getStatus());
        assertEquals(DiagnosticStatus.WARNING, system.getStatus());
        assertTrue(system.getLastUpdatedTimestamp() > 0);
    }
}
