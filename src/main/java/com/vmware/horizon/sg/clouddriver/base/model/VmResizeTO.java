/*
 * Extends the resize values with the target VM ids and a map of VM id to name, so one set of
 * resize values covers several VMs.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Schema(description = "VM resize TO")
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@AllArgsConstructor
@NoArgsConstructor
public class VmResizeTO extends VmResizeInfo {

	@Schema(description = "VM ids", requiredMode = Schema.RequiredMode.REQUIRED)
	Collection<String> vmIds;

	//Map of vmId to vm name.
	Map<String, String> vmIdVmNameMap;
}
