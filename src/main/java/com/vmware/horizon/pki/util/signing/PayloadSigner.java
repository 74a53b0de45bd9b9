/*
 * Signing contract: returns signed bytes for the data, with encapContent choosing whether the data
 * is embedded.
 */
package com.vmware.horizon.pki.util.signing;

import com.vmware.horizon.pki.util.exception.PayloadSigningException;

public interface PayloadSigner {

   public byte[] sign(byte[] originalData, boolean encapContent)
   throws PayloadSigningException;

}
