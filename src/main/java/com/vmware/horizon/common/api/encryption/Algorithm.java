package com.vmware.horizon.common.api.encryption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

/**
 * An algorithm the encryption service offers: its id, cipher name, key sizes and whether it is
 * symmetric.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Algorithm {
	private UUID uuid;
	private String name;
	private List<Integer> keySizes;
	private boolean symmetric;

	public UUID getUuid() { return uuid; }
	public void setUuid(UUID uuid) { this.uuid = uuid; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public List<Integer> getKeySizes() { return keySizes; }
	public void setKeySizes(List<Integer> keySizes) { this.keySizes = keySizes; }

	public boolean isSymmetric() { return symmetric; }
	public void setSymmetric(boolean symmetric) { this.symmetric = symmetric; }
}
