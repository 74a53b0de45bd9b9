package com.vmware.horizon.sg.model;

import lombok.Data;

/**
 * The edge gateway a template's VMs connect through.
 */
@Data
public class EdgeGateway {
    private String id;
    private String name;
    private String fqdn;
}
