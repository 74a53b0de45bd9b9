package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.idm.diagnostic.model.DiagnosticResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Base class for subsystem diagnostics; instances are ordered by their sort order.
 */
@Component
public abstract class IdmSystemDiagnostics implements Comparable<IdmSystemDiagnostics> {
    private final static Logger log = LoggerFactory.getLogger(IdmSystemDiagnostics.class);

    /**
     * 30 * 1000 = 30000 ms.
     */
    protected static final int DEFAULT_TIMEOUT_MILLIS = 30 * 1000; //30 sec

    /**
     * @return {@link DiagnosticResult} for this subsystem
     */
    public abstract com.vmware.idm.diagnostic.model.DiagnosticResult getDiagnosticResult();

    /**
     * Subclasses that don't override this get 0 and sort ahead of any positive order.
     */
    protected int getSortOrder() {
        return 0;
    }

    @Override
    public int compareTo(IdmSystemDiagnostics o) {
        // Ascending order: a check returning 13 sorts after one returning 0.
        return this.getSortOrder() - o.getSortOrder();
    }
}
