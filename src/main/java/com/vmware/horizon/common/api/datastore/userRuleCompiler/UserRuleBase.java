package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.annotation.Nullable;

/**
 * Base of the user rule tree that UserRuleCompiler turns into a query over the users of an
 * organization. The tree is written to and read from JSON as UserRuleBase, so each rule carries a
 * "type" property naming its concrete class; a new subclass needs an entry in JsonSubTypes before
 * it can be read back.
 * <p>
 * Every rule may carry free-form metadata, e.g. a note on where it came from. It takes no part in
 * the query; the subclasses pass it through when a rule is rebuilt.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
    @JsonSubTypes.Type(value = CompositeRule.class, name = "CompositeRule"),
    @JsonSubTypes.Type(value = SubQueryRule.class, name = "SubQueryRule"),
    @JsonSubTypes.Type(value = UserAttributeRule.class, name = "UserAttributeRule"),
    @JsonSubTypes.Type(value = UserIdListRule.class, name = "UserIdListRule"),
    @JsonSubTypes.Type(value = UserIdRule.class, name = "UserIdRule"),
    @JsonSubTypes.Type(value = EmptyRule.class, name = "EmptyRule"),
    @JsonSubTypes.Type(value = UniversalRule.class, name = "UniversalRule")
})
public abstract class UserRuleBase {

    /**
     * Null unless given; not final, because the fluent metadata(...) setters of the subclasses
     * change it in place.
     */
    private String metadata;

    protected UserRuleBase() {
    }

    protected UserRuleBase(@Nullable String metadata) {
        this.metadata = metadata;
    }

    @Nullable
    public String getMetadata() {
        return metadata;
    }

    /**
     * For the subclasses' fluent metadata(...) setters.
     */
    protected void setMetadata(@Nullable String metadata) {
        this.metadata = metadata;
    }

}
