/*
 * Rule selecting a single user by integer id, read from JSON under the id key; UserIdListRule
 * covers many ids with an operator.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserIdRule extends UserRuleBase {

    /**
     * Public keyword constant; nothing in this class reads it.
     */
    public static final String uniqueId = "uniqueId";

    protected final Integer userid;

    @JsonCreator
    public UserIdRule(
        @Nonnull
        @JsonProperty("id") Integer userid,
        @Nullable
        @JsonProperty("metadata") String metadata) {
        super(metadata);
        this.userid = userid;
    }

    public Integer getUserid() {
        return userid;
    }

}
