package com.vmware.horizon.sg.model;

import lombok.Data;

/**
 * Disk encryption of a template's VMs with a customer key.
 */
@Data
public class DiskEncryption {
    private boolean enabled;
    private String keyVaultId;
    private String keyUrl;
    private String diskEncryptionSetId;
}
