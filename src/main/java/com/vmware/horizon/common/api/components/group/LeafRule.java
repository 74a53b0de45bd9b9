package com.vmware.horizon.common.api.components.group;

/**
 * A rule without children: it selects (is) or leaves out (isNot) the users it names.
 */
public abstract class LeafRule extends GroupCompositionRule {
    private static final long serialVersionUID = 1L;

    private final Condition condition;

    protected LeafRule(Condition condition) {
        this.condition = condition;
    }

    public Condition getCondition() {
        return condition;
    }
}
