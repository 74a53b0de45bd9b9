/*
 * Holds the inputs for pairing one VM's agent as a MongoDB document in the vm-pairing-spec
 * collection, sharded on location plus orgId with a shard key that cannot change once stored.
 * Every string field except id is marked non-blank for bean validation.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import jakarta.validation.constraints.NotBlank;

import java.io.Serializable;
import java.util.Date;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.annotation.Version;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Sharded;

/**
 * Input information for pairing an agent
 *
 **/
@Document(collection = "vm-pairing-spec")
@Sharded(shardKey = {"location", "orgId"}, immutableKey = true)
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class VmPairingSpec implements Serializable {
	@Id
	@Getter
	@Setter
	String id;

	@NotBlank(message = "orgId cannot be null/empty")
	String orgId;

	@NotBlank(message = "templateId cannot be null/empty")
	String templateId;

	@NotBlank(message = "vmId cannot be null/empty")
	String vmId;
	@NotBlank(message = "cloudVmId cannot be null/empty")
	String cloudVmId;

	@NotBlank(message = "ipAddress cannot be null/empty")
	String ipAddress;

	@NotBlank(message = "oneTimePassword cannot be null/empty")
	String oneTimePassword;

	// Part of the immutable shard key with orgId, so it must be set before the first save and not
	// changed after.
	@NotBlank(message = "location cannot be null/empty")
	String location;

	// TTL index: MongoDB deletes the record once createdAt is 3600 seconds (one hour) old, so an
	// unused spec expires by itself.
	@CreatedDate
	@Indexed(expireAfterSeconds = 3600)
	private Date createdAt;

	@LastModifiedDate
	private Date updatedAt;

	// Optimistic-lock counter: a save carrying a stale version fails rather than overwriting newer
	// data.
	@Version
	private Long version;
}
