/*
 * Datastore reference by moid and type, compared by value.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class VsphereDataStore {
    private String moid;
    private VsphereDataStoreType type;
}
