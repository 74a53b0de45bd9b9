/*
 * Exposes stored encryption algorithm records as API Algorithm objects, either all of them or one
 * looked up by UUID. Records come from a Spring-injected data service selected by bean name, and
 * each public lookup passes them through createAlgorithm, which copies UUID, key sizes, cipher
 * name and the symmetric flag derived from the cipher name. Subclasses supply the rest of
 * EncryptionService and can reach the raw records through getEncryptionAlgorithm.
 */
package com.vmware.horizon.encryption.impl;

import com.google.common.base.Preconditions;
import com.vmware.horizon.common.api.encryption.Algorithm;
import com.vmware.horizon.common.api.encryption.EncryptionService;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.encryption.common.api.datastore.EncryptionAlgorithmsDataService;
import com.vmware.horizon.encryption.datastore.persist.hibernate.entity.EncryptionAlgorithms;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Common implementation of Encryption Service.
 */
public abstract class EncryptionServiceCommonImpl implements EncryptionService {

	@Qualifier("encryptionAlgorithmsDataService")
	@Autowired
	private EncryptionAlgorithmsDataService encryptionAlgorithmsDataService;

	public @Nonnull
	List<Algorithm> getAlgorithms() throws EncryptionServiceException {

		// Keeps the data service's order; one record with no UUID or an unrecognized cipher name
		// aborts the whole call with EncryptionServiceException rather than being skipped.
		List<Algorithm> algs = new ArrayList<>();
		List<EncryptionAlgorithms> encAlgs = getEncryptionAlgorithms();
		for (EncryptionAlgorithms encAlg : encAlgs) {
			algs.add(createAlgorithm(encAlg));
		}
		return algs;
	}

	public @Nonnull
	List<EncryptionAlgorithms> getEncryptionAlgorithms() throws EncryptionServiceException {
		return this.encryptionAlgorithmsDataService.getEncryptionAlgorithms();
	}

	private @Nonnull
	Algorithm createAlgorithm(@Nonnull EncryptionAlgorithms encryptionAlg) throws EncryptionServiceException {
		Preconditions.checkNotNull(encryptionAlg);

		Algorithm alg = new Algorithm();
		// getSafeUuid throws when the record has no UUID, and isSymmetric throws when the cipher
		// name's leading token is not a known algorithm.
		alg.setUuid(encryptionAlg.getSafeUuid());
		alg.setKeySizes(encryptionAlg.getKeySizes());
		alg.setSymmetric(encryptionAlg.isSymmetric());
		alg.setName(encryptionAlg.getCipherName());
		return alg;
	}

	protected @Nonnull
	EncryptionAlgorithms getEncryptionAlgorithm(@Nonnull UUID AlgorithmId) throws EncryptionServiceException {
		Preconditions.checkNotNull(AlgorithmId);
		return this.encryptionAlgorithmsDataService.getEncryptionAlgorithm(AlgorithmId);
	}

	public @Nonnull
	Algorithm getAlgorithm(@Nonnull UUID algRef) throws EncryptionServiceException {
		Preconditions.checkNotNull(algRef);
		EncryptionAlgorithms alg = getEncryptionAlgorithm(algRef);
		return createAlgorithm(alg);
	}

}
