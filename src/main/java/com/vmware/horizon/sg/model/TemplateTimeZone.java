package com.vmware.horizon.sg.model;

import lombok.Data;

/**
 * The time zone set in a template's VMs, as a Java time zone ID.
 */
@Data
public class TemplateTimeZone {
    private String timeZoneId;
    private boolean syncWithClient;
}
