/*
 * Enumerates the supported cloud provider kinds; each constant matches a mix-in subtype name.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

public enum ProviderType {
    AZURE,
    VSPHERE,
    ZEROCLOUD,
    EDGEPROXY,
    AKKA,
    ALIYUN,
    GCP,
    AWS,
    WINDOWS_365,
    NUTANIX,
    OPENSTACK,
    AVD;
}
