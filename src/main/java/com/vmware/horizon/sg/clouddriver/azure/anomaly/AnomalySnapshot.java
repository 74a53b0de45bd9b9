package com.vmware.horizon.sg.clouddriver.azure.anomaly;

import java.time.OffsetDateTime;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * A disk snapshot left behind with no VM, with the time it was taken.
 */
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AnomalySnapshot extends AnomalyResource {
    @Getter
    @Setter
    private OffsetDateTime timeCreated;

    public AnomalySnapshot(String id, Map<String, String> tags, OffsetDateTime timeCreated) {
        super(id, tags);
        this.timeCreated = timeCreated;
    }
}
