/*
 * Compiles a list of user rules into one SQL text. Each rule becomes a SELECT DISTINCT of that
 * rule's index, aliased AA, over the users it matches, and the selects are joined with UNION ALL.
 * Each rule gets its own UserRuleCompiler, seeded with the running parameter counter and read back
 * afterwards, so parameter names keep increasing across all rules. generateSql runs once and fills
 * generatedSql; paramList is filled by that same call.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;
import com.vmware.horizon.datastore.impl.helpers.BoundSqlStatement;
import com.vmware.horizon.datastore.impl.helpers.QueryParam;
import com.vmware.horizon.datastore.impl.helpers.SelectScalar;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.hibernate.type.IntegerType;

public class UserRuleListCompiler
{
    private static final String INDEX_ALIAS = "AA";

    /**
     * Declares the result column as integer alias AA, with no expression, for reading the rule
     * index back.
     */
    public static final List<SelectScalar> SCALARS = ImmutableList.of(new SelectScalar(null, INDEX_ALIAS, IntegerType.INSTANCE));

    protected final int orgId;
    protected final List<UserRuleBase> rules;
    protected final boolean prettyPrint;

    protected final List<QueryParam> paramList = new ArrayList<>();
    private int currIndex = 0;
    private int paramCounter = 1;
    private String generatedSql = null;

    public UserRuleListCompiler(int orgId, List<UserRuleBase> rules)
    {
        this(orgId, rules, false, 0);
    }

    public UserRuleListCompiler(int orgId, List<UserRuleBase> rules, boolean prettyPrint, int ruleIndexOffset)
    {
        this.orgId = orgId;
        this.rules = rules;
        this.prettyPrint = prettyPrint;
        // The first rule's index. Because UNION ALL is written whenever the index is above zero,
        // an offset of 5 with two rules gives "UNION ALL <select 5> UNION ALL <select 6>", ready
        // to append to an earlier union.
        this.currIndex = ruleIndexOffset;
    }

    /**
     *
     * @return this
     */
    public UserRuleListCompiler generateSql()
    {
        // A second call fails with IllegalArgumentException, since currIndex and paramList already
        // carry the first run's state.
        Preconditions.checkArgument(this.generatedSql == null, "Can only run generateSql once per UserRuleListCompiler");
        StringBuilder builder = new StringBuilder();
        for(UserRuleBase currRule : this.rules) {
            if (currIndex > 0) {
                if (prettyPrint) {
                    builder.append("\n");
                }
                builder.append("UNION ALL ");
            }
            builder.append(generateSelectSql(currIndex, currRule));
            currIndex++;
        }
        this.generatedSql = builder.toString();

        return this;
    }

    /**
     * This can return null if you've not yet run generateSql()
     *
     * @return The SQL generated from the provided set of UserRules
     */
    @Nullable
    public String getGeneratedSql()
    {
        return this.generatedSql;
    }

    /**
     * Return the set of parameter bindings that need to be made because of the rules in this instance.
     *
     * @return The list of parameters required by rules in this instance.  Never returns null.
     */
    @Nonnull
    public List<QueryParam> getParamList()
    {
        return this.paramList;
    }

    public List<SelectScalar> getScalars()
    {
        return SCALARS;
    }

    @Nonnull
    public QueryParam[] buildParamArray()
    {
        return this.paramList.toArray(new QueryParam[this.paramList.size()]);
    }

    /**
     * Generate the few SELECT fields that will be reported from every query
     */
    protected ImmutableList<SelectScalar> createSelectFields(int ruleIndex, UserRuleBase currRule, UserRuleCompiler ruleGenerator)
    {
        return ImmutableList.of(
                new SelectScalar(Integer.toString(ruleIndex), INDEX_ALIAS, IntegerType.INSTANCE));
    }

    private String generateSelectSql(int index, UserRuleBase currRule)
    {
        UserRuleCompiler ruleGenerator = new UserRuleCompiler(this.orgId, currRule, QueryReturnType.id, this.prettyPrint);
        // Seeding the counter and copying it back means numbering carries on between rules. For
        // example, if rule 0 uses param1 and param2, rule 1 starts at param3.
        ruleGenerator.setParamCounter(this.paramCounter);
        BoundSqlStatement statement = ruleGenerator.generateQuery();
        statement.getStatment().setSelectFields(this.createSelectFields(index, currRule, ruleGenerator));
        // DISTINCT makes each user appear at most once per rule; UNION ALL keeps rows from
        // different rules apart.
        statement.getStatment().setDistinct(true);

        this.paramCounter = ruleGenerator.getParamCounter();
        this.paramList.addAll(statement.getParams());
        return statement.toSql();
    }
}
