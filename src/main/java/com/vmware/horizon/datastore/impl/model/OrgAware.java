/*
 * Anything that exposes an org id. TO_ORG_ID is a Guava Function that extracts it, for example
 * when transforming collections.
 */
package com.vmware.horizon.datastore.impl.model;

import com.google.common.base.Function;

public interface OrgAware {
    Integer getOrgId();

    public static final Function<OrgAware, Integer> TO_ORG_ID =  new Function<OrgAware, Integer>() {
        @Override
        public Integer apply(OrgAware input) {
            return input.getOrgId();
        }
    };
}
