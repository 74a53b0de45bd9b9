/*
 * Lombok data holder for VM sizing and disk settings, described for OpenAPI through Schema
 * annotations; the generated equality ignores state inherited from MethodDataAttribute.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import com.vmware.horizon.sg.util.dtemplate.attribute.MethodDataAttribute;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "VM customization definition.")
@Data
@EqualsAndHashCode(callSuper = false)
public class VmCustomization extends MethodDataAttribute
{
   /**
    * Primitive int sizes default to 0 when unset, so 0 cannot be told apart from absent.
    */
   @Schema(description = "Disk size in GB")
   int diskSize;
   @Schema(description = "True if auto scale disk type is enabled", requiredMode = Schema.RequiredMode.REQUIRED)
   Boolean autoScaleEnabled;
   @Schema(description = "Disk Type on VM running", requiredMode = Schema.RequiredMode.REQUIRED)
   String diskType;
   @Schema(description = "Disk Type on VM stopped", requiredMode = Schema.RequiredMode.REQUIRED)
   String diskTypeOnStopped;

   @Schema(description = "Disk Type in GB for the root volume for workspace instances")
   int rootVolumeSizeGib;
   @Schema(description = "Disk Type in GB for the user volume for workspace instances")
   int userVolumeSizeGib;

   /**
    * Boxed CPU and memory counts stay null when unset, unlike the int sizes above.
    */
   Integer numSockets;
   Integer numVcpusPerSocket;
   Integer numThreadsPerCore;
   Long memorySizeMib;
}
