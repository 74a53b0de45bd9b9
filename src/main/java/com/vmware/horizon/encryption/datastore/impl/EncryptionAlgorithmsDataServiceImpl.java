/*
 * Builds a fixed in-memory catalogue of cipher and signature algorithm entries once, on first use,
 * and keeps two views of it for each FIPS setting: an ordered list and a map keyed by UUID. Each
 * public read calls initialize first and then picks the view for the FIPS mode in force at that
 * call. The list hands out the cached entries themselves, while a single lookup returns a clone.
 */
package com.vmware.horizon.encryption.datastore.impl;

import com.google.common.base.Preconditions;
import com.vmware.horizon.common.api.encryption.EncryptionAlgorithmIdentifiers;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.encryption.common.api.datastore.EncryptionAlgorithmsDataService;
import com.vmware.horizon.encryption.datastore.persist.hibernate.entity.EncryptionAlgorithms;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;

public class EncryptionAlgorithmsDataServiceImpl implements EncryptionAlgorithmsDataService {
	private static final Logger log = Logger.getLogger(EncryptionAlgorithmsDataServiceImpl.class);

	/**
	 * For each FIPS mode, the unmodifiable list of entries in insertion order; it stays null until
	 * initialize runs, which also marks the catalogue as built.
	 */
	private Map<Boolean, List<EncryptionAlgorithms>> algorithmCache;
	/**
	 * For each FIPS mode, the same entries keyed by UUID.
	 */
	private Map<Boolean, Map<UUID, EncryptionAlgorithms>> algorithmCacheMap;

	@Override
	@Nonnull
	public List<EncryptionAlgorithms> getEncryptionAlgorithms() throws EncryptionServiceException {
		initialize();
		// initialize always fills both keys, so this is not null; the list is read-only but holds
		// the cached instances, not copies.
		return algorithmCache.get(SecurityProviderHelper.isFipsMode());
	}

	@Override
	@Nonnull
	public EncryptionAlgorithms getEncryptionAlgorithm(@Nonnull UUID AlgorithmId) throws EncryptionServiceException {
		Preconditions.checkNotNull(AlgorithmId);
		initialize();
		// An id listed only for non-FIPS mode, such as AES_EAX, gives null here when FIPS mode is
		// on and so leads to the exception below.
		EncryptionAlgorithms alg = algorithmCacheMap.get(SecurityProviderHelper.isFipsMode()).get(AlgorithmId);

		if (alg == null) {
			throw new EncryptionServiceException("Algorithm not found.");
		}
		try {
			// Returns a clone rather than the cached entry, unlike getEncryptionAlgorithms.
			return alg.clone();
		} catch (CloneNotSupportedException e) {
			throw new EncryptionServiceException(e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build the catalogue only once; later calls find
	 * algorithmCache set and do nothing.
	 */
	public synchronized void initialize() {
		if (null == algorithmCache) {
			Map<Boolean, List<EncryptionAlgorithms>> algs = new HashMap<Boolean, List<EncryptionAlgorithms>>();

			algs.put(true, new ArrayList<EncryptionAlgorithms>());
			algs.put(false, new ArrayList<EncryptionAlgorithms>());
			EncryptionAlgorithms alg;

			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.AES_GCM.getId());
			alg.setCipherName("AES/GCM/NoPadding");
			alg.setPriority(20);
			alg.setKeySizes(Arrays.asList(new Integer[] { 128, 192, 256 }));

			// The same object goes into both mode lists, so an entry listed for both modes is one
			// shared instance.
			algs.get(true).add(alg);
			algs.get(false).add(alg);

			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.AES_CCM.getId());
			alg.setCipherName("AES/CCM/NoPadding");
			alg.setPriority(20);

			alg.setKeySizes(Arrays.asList(new Integer[] { 128, 192, 256 }));
			alg.setNonceSize(11);

			algs.get(true).add(alg);
			algs.get(false).add(alg);

			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.AES_EAX.getId());
			alg.setCipherName("AES/EAX/NoPadding");
			alg.setPriority(15);

			alg.setKeySizes(Arrays.asList(new Integer[] { 128, 192, 256 }));

			// Added only to the non-FIPS list, so it is absent from both FIPS views.
			algs.get(false).add(alg);

			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.AES_CFB.getId());
			alg.setCipherName("AES/CFB/NoPadding");
			alg.setPriority(10);
			alg.setKeySizes(Arrays.asList(new Integer[] { 128, 192, 256 }));

			alg.setForcePadding(true);

			algs.get(true).add(alg);
			algs.get(false).add(alg);
			
			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.AES_ECB.getId());
			alg.setCipherName("AES/ECB/PKCS7Padding");
			alg.setAltCipherName("AES");
			alg.setPriority(10);
			alg.setKeySizes(Arrays.asList(new Integer[] { 128, 192, 256 }));

			alg.setNonceSize(0);

			algs.get(true).add(alg);
			algs.get(false).add(alg);
			
			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.RSA_SHA256.getId());
			alg.setCipherName("RSA,SHA256withRSA");
			alg.setPriority(10);
			alg.setKeySizes(Arrays.asList(new Integer[]{2048, 3072}));

			// RSA_SHA256 uses two separate objects with one UUID: FIPS allows 2048 and 3072 bit
			// keys, while non-FIPS also allows 1024 and 4096. Each mode still holds just one entry
			// per UUID.
			algs.get(true).add(alg);

			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.RSA_SHA256.getId());
			alg.setCipherName("RSA,SHA256withRSA");
			alg.setPriority(10);
			alg.setKeySizes(Arrays.asList(new Integer[]{1024, 2048, 3072, 4096}));

			algs.get(false).add(alg);
			
			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.EC_P384.getId());
			alg.setCipherName("ECDSA,SHA256withECDSA,P-384");
			alg.setPriority(10);
			alg.setKeySizes(Arrays.asList(new Integer[]{384}));
			
			algs.get(true).add(alg);
			algs.get(false).add(alg);
			
			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.EC_P256.getId());
			alg.setCipherName("ECDSA,SHA256withECDSA,P-256");
			alg.setPriority(10);
			alg.setKeySizes(Arrays.asList(new Integer[]{256}));
			
			algs.get(true).add(alg);
			algs.get(false).add(alg);

			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.RSA_SHA1.getId());
			alg.setCipherName("RSA,SHA1withRSA");
			alg.setPriority(10);
			alg.setKeySizes(Arrays.asList(new Integer[]{2048}));

			// RSA_SHA1 follows the same pattern: 2048-bit only under FIPS, with 1024 also allowed
			// otherwise.
			algs.get(true).add(alg);

			alg = new EncryptionAlgorithms();
			alg.setUuid(EncryptionAlgorithmIdentifiers.RSA_SHA1.getId());
			alg.setCipherName("RSA,SHA1withRSA");
			alg.setPriority(10);
			alg.setKeySizes(Arrays.asList(new Integer[]{1024, 2048}));
			
			algs.get(false).add(alg);

			Map<Boolean, Map<UUID, EncryptionAlgorithms>> FipsAlgMap = new HashMap<Boolean, Map<UUID, EncryptionAlgorithms>>();
			Map<Boolean, List<EncryptionAlgorithms>> FipsAlgList = new HashMap<Boolean, List<EncryptionAlgorithms>>();
			// If one mode listed two entries with the same UUID, its map would keep the later one
			// while its list kept both.
			for (boolean fipsMode : new boolean[] { true, false }) {

				Map<UUID, EncryptionAlgorithms> algMap = new HashMap<UUID, EncryptionAlgorithms>();
				for (EncryptionAlgorithms a : algs.get(fipsMode)) {
					algMap.put(a.getUuid(), a);
				}
				FipsAlgMap.put(fipsMode, Collections.unmodifiableMap(algMap));
				FipsAlgList.put(fipsMode, Collections.unmodifiableList(algs.get(fipsMode)));

			}
			// Assigned only after both views are complete, so callers never see a half-filled
			// cache.
			algorithmCache = Collections.unmodifiableMap(FipsAlgList);
			algorithmCacheMap = Collections.unmodifiableMap(FipsAlgMap);

		}
	}

}
