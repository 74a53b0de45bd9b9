package com.vmware.horizon.sg.util.dtemplate.data.azure;

import com.vmware.horizon.sg.util.dtemplate.Required;
import com.vmware.horizon.sg.util.dtemplate.attribute.AbstractDataAttribute;

import java.util.List;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * A schema attribute selecting an Azure image based on the OS SnapShot ID and the Disk Snapshot IDs.
 */
@Slf4j
@Data
public final class AzureImageBySnapshotDataSchema extends AbstractDataAttribute {

    /**
     * An empty or whitespace-only value also fails, not only null.
     */
    @Required(message = "OsSnapShotId of the image cannot be null")
    private String osSnapshotId; // example: /subscriptions/XXX/resourceGroups/XXX/providers/Microsoft.Compute/snapshots/XXX

    /**
     * This list is not Required, so a null or empty list passes validation.
     */
    private List<String> diskSnapShotIds; // example: /subscriptions/XXX/resourceGroups/XXX/providers/Microsoft.Compute/snapshots/XXX,....
}
