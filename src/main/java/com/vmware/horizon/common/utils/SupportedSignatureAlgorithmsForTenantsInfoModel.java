/*
 * Holds two lists of tenant entries, one for SHA1 and one for SHA2, and hands them back exactly as
 * stored.
 */
package com.vmware.horizon.common.utils;

import java.util.Collections;
import java.util.List;

public class SupportedSignatureAlgorithmsForTenantsInfoModel {
    List<String> tenantsUsingSHA1;
    List<String> tenantsUsingSHA2;

    /**
     * By default the SHA1 list holds the single wildcard "*" and the SHA2 list is empty. Both
     * default lists are immutable.
     */
    public SupportedSignatureAlgorithmsForTenantsInfoModel() {
        tenantsUsingSHA1 = Collections.singletonList("*");
        tenantsUsingSHA2 = Collections.emptyList();
    }

    public SupportedSignatureAlgorithmsForTenantsInfoModel(List<String> tenantsUsingSHA1, List<String> tenantsUsingSHA2) {
        this.tenantsUsingSHA1 = tenantsUsingSHA1;
        this.tenantsUsingSHA2 = tenantsUsingSHA2;
    }

    public List<String> getTenantsUsingSHA1() {
        return tenantsUsingSHA1;
    }

    public List<String> getTenantsUsingSHA2() {
        return tenantsUsingSHA2;
    }
}
