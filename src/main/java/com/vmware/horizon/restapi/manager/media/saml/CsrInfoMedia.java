/*
 * Request body for creating a CSR: it bundles the parameter map from CsrInfo with a key size and a
 * key generation algorithm. The fields are set either through the full constructor or, after the
 * no-argument constructor, through the setters. Because the CsrInfo field is unwrapped, Jackson
 * writes its csrParams property directly beside keySize and keyGenerationAlgorithm instead of
 * nesting it.
 */
package com.vmware.horizon.restapi.manager.media.saml;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.service.certificate.management.impl.KeyGenerationAlgorithm;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Provides required information to create new CSR
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CsrInfoMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.saml.csr.request+json";

    @JsonUnwrapped
    private CsrInfo csrInfo;

    /**
     * Stays 0 until set when the no-argument constructor is used; no range is checked here.
     */
    private int keySize;

    private KeyGenerationAlgorithm keyGenerationAlgorithm;

    public CsrInfoMedia() {
        // For JAX-b
    }

    public CsrInfoMedia(@Nonnull CsrInfo csrInfo, int keySize,
                        @Nonnull KeyGenerationAlgorithm keyGenerationAlgorithm) {
        this.csrInfo = csrInfo;
        this.keySize = keySize;
        this.keyGenerationAlgorithm = keyGenerationAlgorithm;
    }

    public int getKeySize() {
        return keySize;
    }

    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    @Nonnull
    public KeyGenerationAlgorithm getKeyGenerationAlgorithm() {
        return keyGenerationAlgorithm;
    }

    public void setKeyGenerationAlgorithm(@Nonnull KeyGenerationAlgorithm keyGenerationAlgorithm) {
        this.keyGenerationAlgorithm = keyGenerationAlgorithm;
    }

    @Nonnull
    public CsrInfo getCsrInfo() {
        return csrInfo;
    }

    public void setCsrInfo(@Nonnull CsrInfo csrInfo) {
        this.csrInfo = csrInfo;
    }

}
