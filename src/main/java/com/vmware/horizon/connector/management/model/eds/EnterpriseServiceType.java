package com.vmware.horizon.connector.management.model.eds;

/**
 * Enterprise system service types representation.
 */
public enum EnterpriseServiceType {
    /**
     * The type recorded on each TestValidationFailureStatus entry.
     */
    EDS, EAS, EKS
}
