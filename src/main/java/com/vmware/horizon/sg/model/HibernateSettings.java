package com.vmware.horizon.sg.model;

import lombok.Data;

/**
 * When a template's idle VMs are hibernated.
 */
@Data
public class HibernateSettings {
    private boolean enabled;
    private Integer idleMinutes;
}
