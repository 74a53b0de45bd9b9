/*
 * Disk entry for the anomaly resource sets, adding a creation time to the inherited id and tags;
 * equality, toString and the builder all include the parent fields.
 */
package com.vmware.horizon.sg.clouddriver.azure.anomaly;

import java.time.OffsetDateTime;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AnomalyDisk extends AnomalyResource {
    @Getter
    @Setter
    private OffsetDateTime timeCreated;

    public AnomalyDisk(String id, Map<String, String> tags, OffsetDateTime timeCreated) {
        super(id, tags);
        this.timeCreated = timeCreated;
    }
}
