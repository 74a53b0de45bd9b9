/*
 * Defines the JSON form of a signature exchange, with bytes as Base64 text and the key and
 * algorithm as Strings.
 */
package com.vmware.horizon.common.api.encryption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * JSON form of a sign result or verify request: Base64 data and signature, key id and algorithm
 * name.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignatureDataTransport {
	/**
	 * With NON_NULL, unset fields are left out of the JSON. This lets one class serve both a sign
	 * result and a verify request.
	 */
	private String dataB64;
	private String signatureB64;
	/**
	 * This is a String where SignatureData holds a UUID, so it needs converting both ways.
	 */
	private String keyRef;
	/**
	 * Unknown JSON fields are ignored on read, so extra properties from the other side do no harm.
	 */
	private String algorithm;

	public String getDataB64() { return dataB64; }
	public void setDataB64(String dataB64) { this.dataB64 = dataB64; }

	public String getSignatureB64() { return signatureB64; }
	public void setSignatureB64(String signatureB64) { this.signatureB64 = signatureB64; }

	public String getKeyRef() { return keyRef; }
	public void setKeyRef(String keyRef) { this.keyRef = keyRef; }

	public String getAlgorithm() { return algorithm; }
	public void setAlgorithm(String algorithm) { this.algorithm = algorithm; }
}
