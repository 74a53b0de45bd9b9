/*
 * Enumerates four OCSP options and converts them to and from lowercase strings, with a pair list
 * built once in declaration order.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.model;

import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;

import java.util.ArrayList;
import java.util.List;

public enum OCSPSource {
    CONFIG_ONLY,
    CERT_ONLY_OPTIONAL,
    CERT_ONLY_REQUIRED,
    CERT_AND_CONFIG
    ;

    private static final List<Pair<String, String>> valuesList;
    static {
        valuesList = new ArrayList<>();
        for ( OCSPSource val : OCSPSource.values() ) {
            valuesList.add(Pair.of(val.toString(), ""));
        }
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }

    public static List<Pair<String, String>> getValueList() {
        return valuesList;
    }

    /**
     * Upper-cases before valueOf, so "config_only" parses. An unknown string throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static OCSPSource parseValue(String val) {
        return OCSPSource.valueOf(val.toUpperCase());
    }
}
