/*
 * Carries CSR parameters as a string-to-string map that request bodies can hold and pass along.
 */
package com.vmware.horizon.restapi.manager.media.saml;

import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * Encapsulates required CSR parameters.
 */
public class CsrInfo {

    Map<String, String> csrParams;


    public CsrInfo() {
    }
    public CsrInfo(@Nonnull Map<String, String> params) {
        // Copies into a case-insensitive map, so lookups ignore key case and keys differing only
        // in case keep one entry; the default constructor leaves the map null.
        csrParams = new CaseInsensitiveMap(params);
    }

    public Map<String, String> getCsrParams() {
        return csrParams;
    }
}
