package com.vmware.idm.diagnostic.model;

/**
 * Health of a checked subsystem, in rising order of severity: a check starts at UNKNOWN, and a
 * rollup keeps the most severe status seen.
 */
public enum DiagnosticStatus {
    UNKNOWN,
    OK,
    INFO,
    WARNING,
    CRITICAL;

    /**
     * @return the more severe of the current status and the new one; a null side yields the other.
     */
    public static DiagnosticStatus resolveStatus(DiagnosticStatus current, DiagnosticStatus status) {
        if (current == null) {
            return status;
        }
        if (status == null) {
            return current;
        }
        return status.compareTo(current) > 0 ? status : current;
    }
}
