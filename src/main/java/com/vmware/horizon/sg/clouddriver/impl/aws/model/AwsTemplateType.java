/*
 * Enumerates three AWS template kinds: EC2, WORKSPACE and CMI.
 */
package com.vmware.horizon.sg.clouddriver.impl.aws.model;

public enum AwsTemplateType {
    EC2,
    WORKSPACE,
    CMI
}
