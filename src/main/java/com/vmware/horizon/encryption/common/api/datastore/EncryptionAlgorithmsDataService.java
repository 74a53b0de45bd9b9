/*
 * Read access to a catalogue of encryption algorithm entries, either as one whole list or as a
 * single entry looked up by its UUID, with failures reported as EncryptionServiceException.
 */
package com.vmware.horizon.encryption.common.api.datastore;

import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.encryption.datastore.persist.hibernate.entity.EncryptionAlgorithms;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

public interface EncryptionAlgorithmsDataService {

	@Nonnull
	public List<EncryptionAlgorithms> getEncryptionAlgorithms() throws EncryptionServiceException;


	@Nonnull
	public EncryptionAlgorithms getEncryptionAlgorithm(@Nonnull UUID AlgorithmId) throws EncryptionServiceException;

}
