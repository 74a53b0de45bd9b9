/*
 * Holds the disk SKU for a provisioning plan and reports it invalid until diskSku is set to
 * non-blank text.
 */
package com.vmware.horizon.sg.util.dtemplate.data.azure;

import com.vmware.horizon.sg.util.dtemplate.Required;
import com.vmware.horizon.sg.util.dtemplate.attribute.AbstractDataAttribute;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * Plan that defines what disks to provision.
 */
@Slf4j
@Data
public final class AzureDiskSkuDataSchema extends AbstractDataAttribute {

   /**
    * Null, empty or whitespace-only values produce this message.
    */
   @Required(message = "diskSku cannot be empty")
   private String diskSku;
}
