/*
 * Abstract base holding the id and tag map shared by each anomaly resource type; Lombok generates
 * accessors, equality and builder support.
 */
package com.vmware.horizon.sg.clouddriver.azure.anomaly;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Data
@AllArgsConstructor
@NoArgsConstructor
public abstract class AnomalyResource {
    private String id;
    private Map<String, String> tags;
}
