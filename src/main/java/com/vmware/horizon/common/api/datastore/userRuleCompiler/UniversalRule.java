/*
 * Rule holding only optional metadata, with a shared RULE instance and a JSON creator constructor;
 * it adds no fields of its own.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nullable;

public class UniversalRule extends UserRuleBase {

    public static final UniversalRule RULE = new UniversalRule();

    public UniversalRule() {
    }

    @JsonCreator
    public UniversalRule(@Nullable @JsonProperty("metadata") String metadata) {
        super(metadata);
    }

}
