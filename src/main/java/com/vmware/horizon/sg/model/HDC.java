package com.vmware.horizon.sg.model;

import lombok.Data;

/**
 * The data center that manages a template's VMs.
 */
@Data
public class HDC {
    private String id;
    private String name;
    private String url;
}
