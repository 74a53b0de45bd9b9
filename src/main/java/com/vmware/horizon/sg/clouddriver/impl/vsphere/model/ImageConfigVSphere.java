/*
 * vSphere image settings that can be merged from another image of the same type through patch.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

import com.vmware.horizon.sg.clouddriver.base.model.ImageConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Image configuration for vSphere")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ImageConfigVSphere extends ImageConfig<ImageConfigVSphere> implements Cloneable {

    @Schema(description = "The snapshot version")
    private String snapshotVersion;

    @Schema(description = "Product ID (windows only)")
    private String productId;

    @Schema(description = "The cloning strategy")
    private CloningStrategy cloningStrategy;

    @Schema(description = "The dataStores")
    public VsphereDataStore[] dataStores;

    /**
     * Returns whatever the superclass clone produces, cast-free as Object.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * Copies snapshotVersion and dataStores from otherImage when they are non-null and differ,
     * returning true if either changed. A null in otherImage means "keep current", so patch cannot
     * clear a field; productId and cloningStrategy are never touched. Datastore arrays compare
     * element by element through VsphereDataStore's Lombok equals, so an equal array built from
     * new objects causes no update.
     */
    @Override
    protected boolean patch(ImageConfigVSphere otherImage) {
        boolean isPatched = false;
        String otherSnapshotVersion = otherImage.getSnapshotVersion();
        if (otherSnapshotVersion != null && !otherSnapshotVersion.equals(getSnapshotVersion())) {
            setSnapshotVersion(otherSnapshotVersion);
            isPatched = true;
        }
        VsphereDataStore[] otherDataStores = otherImage.getDataStores();
        if (otherDataStores != null && !Arrays.equals(otherDataStores, getDataStores())) {
            setDataStores(otherDataStores);
            isPatched = true;
        }
        return isPatched;
    }
}
