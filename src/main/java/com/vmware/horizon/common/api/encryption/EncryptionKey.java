package com.vmware.horizon.common.api.encryption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

/**
 * A key held in a key container of the encryption service (the key material stays there).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EncryptionKey {
	private UUID uuid;
	private UUID algorithm;
	private Integer keySize;
	private boolean symmetric;

	public UUID getUuid() { return uuid; }
	public void setUuid(UUID uuid) { this.uuid = uuid; }

	public UUID getAlgorithm() { return algorithm; }
	public void setAlgorithm(UUID algorithm) { this.algorithm = algorithm; }

	public Integer getKeySize() { return keySize; }
	public void setKeySize(Integer keySize) { this.keySize = keySize; }

	public boolean isSymmetric() { return symmetric; }
	public void setSymmetric(boolean symmetric) { this.symmetric = symmetric; }
}
