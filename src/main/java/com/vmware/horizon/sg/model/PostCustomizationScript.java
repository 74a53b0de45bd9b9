package com.vmware.horizon.sg.model;

import lombok.Data;

/**
 * A script run inside each VM after customization.
 */
@Data
public class PostCustomizationScript {
    private String script;
    private String interpreter;
    private Integer timeoutSeconds;
}
