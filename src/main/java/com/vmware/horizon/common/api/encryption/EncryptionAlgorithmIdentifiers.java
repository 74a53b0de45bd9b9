package com.vmware.horizon.common.api.encryption;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Fixed ids of the encryption algorithms, shared by the service and its clients. Each id is the
 * name-based UUID of the constant's name, so it never changes.
 */
public enum EncryptionAlgorithmIdentifiers {
	AES_GCM, AES_CCM, AES_EAX, AES_CFB, AES_ECB, RSA_SHA256, RSA_SHA1, EC_P256, EC_P384;

	private final UUID id = UUID.nameUUIDFromBytes(("encryption.algorithm." + name()).getBytes(StandardCharsets.UTF_8));

	public UUID getId() {
		return id;
	}
}
