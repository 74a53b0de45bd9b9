/*
 * A record scoped to an org and tied to a resource UUID and an object id. TO_ORG_RESOURCE_REF
 * turns one into an OrgResourceRef made of its org id and resource UUID, for use with Guava
 * transforms.
 */
package com.vmware.horizon.datastore.impl.model;

import com.google.common.base.Function;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.UUID;

public interface OrgAndResourceAware extends OrgAware {
    UUID getResourceUuid();

    @SuppressAudit
    Integer getObjectId();

    public static final Function<OrgAndResourceAware, OrgResourceRef> TO_ORG_RESOURCE_REF =
            new
                    Function<OrgAndResourceAware, OrgResourceRef>() {
                        @Override
                        public OrgResourceRef apply(OrgAndResourceAware input) {
                            // The input is used directly, with no null check.
                            return new OrgResourceRef(input.getOrgId(), input.getResourceUuid());
                        }
                    };
}
