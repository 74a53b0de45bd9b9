/*
 * Groups anomaly disks, network interfaces and snapshots into separate sets, the shape
 * beginCleanupAnomalyResources accepts; entries with equal fields collapse into one.
 */
package com.vmware.horizon.sg.clouddriver.azure.anomaly;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class AnomalyResources {
    private Set<AnomalyDisk> disks;
    private Set<AnomalyNetworkInterface> networkInterfaces;
    private Set<AnomalySnapshot> snapshots;
}
