package com.vmware.horizon.sg.util.dtemplate.data.azure;

import com.vmware.horizon.sg.util.dtemplate.Required;
import com.vmware.horizon.sg.util.dtemplate.attribute.AbstractDataAttribute;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * A schema attribute selecting an Azure Vm size for the VM within the Azure region.
 */
@Slf4j
@Data
public final class AzureVmSkuDataSchema extends AbstractDataAttribute {

   /**
    * A null, empty or whitespace-only size fails with this message; the format of the value is not
    * checked.
    */
   @Required(message = "vmSizeSku cannot be empty")
   private String vmSizeSku; // example = Standard_B1ls
}
