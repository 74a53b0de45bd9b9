package com.vmware.horizon.sg.error;

/**
 * Error codes the service-gateway code puts in an ErrorDetail.
 */
public enum ErrorCode {
    CSR_GENERATION_FAILED
}
