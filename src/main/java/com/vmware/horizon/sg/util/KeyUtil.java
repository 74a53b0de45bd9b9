/*
 * Generates an RSA key pair of the given modulus size. Exceptions from the provider, such as one
 * for an unsupported size, reach the caller unchanged.
 */
package com.vmware.horizon.sg.util;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class KeyUtil {
    private static final String KEYPAIR_ALGORITHM = "RSA";

    public static KeyPair generateKeyPair(int keySize) throws Exception {
        try {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance(KEYPAIR_ALGORITHM);
            rsa.initialize(keySize);
            return rsa.generateKeyPair();
        } catch (Exception e) {
            throw e;
        }
    }
}
