/*
 * Lets Jackson rebuild a SecretKeySpec through its key-and-algorithm constructor, and keeps the
 * format out of the JSON.
 */
package com.vmware.horizon.encryption.impl;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.crypto.spec.SecretKeySpec;

public abstract class SecretKeySpecMixIn extends SecretKeySpec {

	/**
	 * The property names match the getEncoded and getAlgorithm getters, so JSON written from a key
	 * reads back into this constructor.
	 */
	@JsonCreator
    public SecretKeySpecMixIn(@JsonProperty("encoded") byte[] key, @JsonProperty("algorithm") String algorithm) {
        super(key, algorithm);
    }
	
	/**
	 * SecretKeySpec always reports "RAW" here, so writing it adds nothing.
	 */
	@Override
	@JsonIgnore
	public String getFormat() {
		return super.getFormat();
	}
	
}
