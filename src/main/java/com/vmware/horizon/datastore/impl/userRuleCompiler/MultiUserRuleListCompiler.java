/*
 * Compiles several rules at once. Each rule's select yields the rule's index and the matching
 * user's id, so the result rows can be split back per rule. getScalars returns the same two
 * aliases with no expression.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.google.common.collect.ImmutableList;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;
import com.vmware.horizon.datastore.impl.helpers.SelectScalar;

import java.util.List;

import org.hibernate.type.IntegerType;

/**
 *  MultipleUserRuleListCompilers allow you to directly query for users that match your rule.
 */
public class MultiUserRuleListCompiler extends UserRuleListCompiler {
    private static final String INDEX_ALIAS = "AA";
    private static final String USER_ID_ALIAS = "BB";
    /**
     * The aliases match those in createSelectFields, one integer scalar for each selected column.
     */
    public static final List<SelectScalar> SCALARS = ImmutableList.of(
        new SelectScalar(null, INDEX_ALIAS, IntegerType.INSTANCE),
        new SelectScalar(null, USER_ID_ALIAS, IntegerType.INSTANCE));


    /**
     * Defaults to no pretty printing and a rule index offset of 0.
     */
    public MultiUserRuleListCompiler(int orgId, List<UserRuleBase> rules) {
        this(orgId, rules, false, 0);
    }
    public MultiUserRuleListCompiler(int orgId, List<UserRuleBase> rules, boolean prettyPrint, int ruleIndexOffset) {
        super(orgId, rules, prettyPrint, ruleIndexOffset);
    }

    @Override protected ImmutableList<SelectScalar> createSelectFields(int ruleIndex,
                                                                                       UserRuleBase currRule,
                                                                                       UserRuleCompiler ruleGenerator) {
        // The rule index is emitted as literal text: rule 3 selects 3 under AA, next to the user
        // alias's backtick-quoted idUser column under BB.
        return ImmutableList.of(
            new SelectScalar(Integer.toString(ruleIndex), INDEX_ALIAS, IntegerType.INSTANCE),
            new SelectScalar(ruleGenerator.getUserAlias() + "." + "`idUser`", USER_ID_ALIAS, IntegerType.INSTANCE));

    }

    @Override public List<SelectScalar> getScalars() {
        return SCALARS;
    }
}
