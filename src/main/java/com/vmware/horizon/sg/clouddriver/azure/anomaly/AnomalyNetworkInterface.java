/*
 * Network interface entry with no fields of its own, so two such instances compare equal when
 * their inherited id and tags match.
 */
package com.vmware.horizon.sg.clouddriver.azure.anomaly;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AnomalyNetworkInterface extends AnomalyResource {
    public AnomalyNetworkInterface(String id, Map<String, String> tags) {
        super(id, tags);
    }
}
