/*
 * Names the kinds of template field; each DTemplateMethodDataType constant holds exactly one.
 */
package com.vmware.horizon.sg.util.dtemplate;

public enum DTemplateFieldKind {
    CREDENTIAL, NETWORK, IMAGE, VM_SIZE, DISK_TYPE
}
