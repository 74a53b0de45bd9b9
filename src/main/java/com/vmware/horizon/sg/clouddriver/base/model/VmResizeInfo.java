/*
 * Describes the requested new size of a VM as an OpenAPI schema: machine size, OS and user disk
 * sizes in GB, OS disk type, and hibernate setting.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Schema(description = "VM resize info")
@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class VmResizeInfo {

	@Schema(description = "VM size", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
	String vmSize;

	@Schema(description = "OS disk size in GB", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
	int osDiskSize;

	/**
	 * Only this field is marked required; as a primitive int it, like osDiskSize, reads 0 when not
	 * set.
	 */
	@Schema(description = "User disk size in GB", requiredMode = Schema.RequiredMode.REQUIRED)
	int userDiskSize;

	@Schema(description = "OS disk type", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
	String osDiskType;

	@Schema(description = "True if resizing OS disk type is triggerred automatically in LCM by powered off")
	boolean autoResizeDiskType = false;

	/**
	 * Boxed Boolean, so null is possible alongside true and false.
	 */
	@Schema(description = "Specifies if we should enable hibernate for this vm")
	Boolean enableHibernate;
}
