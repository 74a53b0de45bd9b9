/*
 * Compiles a tree of user rules into one SQL statement over the Users table, together with the
 * named parameters the statement needs. generateQuery sets the select list, then walks the rule
 * tree to build the WHERE clause, then builds FROM, then ORDER BY. The WHERE walk has to run
 * before FROM because attribute rules add their artifact joins to artifactMap as they are met. A
 * sub-query rule creates a child compiler that copies this one's settings, takes a longer
 * parameter prefix and a numbered alias, and embeds its SELECT in the parent's WHERE. Parameter
 * names come from a per-compiler counter.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.AttributeOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.CompositeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.EmptyRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.SubQueryOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.SubQueryRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UniversalRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserAttributeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserIdListRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.datastore.impl.helpers.AliasedSortField;
import com.vmware.horizon.datastore.impl.helpers.BoundSqlStatement;
import com.vmware.horizon.datastore.impl.helpers.QueryParam;
import com.vmware.horizon.datastore.impl.helpers.SelectEntityField;
import com.vmware.horizon.datastore.impl.helpers.SelectField;
import com.vmware.horizon.datastore.impl.helpers.SelectScalar;
import com.vmware.horizon.datastore.impl.helpers.SortField;
import com.vmware.horizon.datastore.impl.helpers.SqlStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.type.IntegerType;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;

public class UserRuleCompiler
{
    /**
     * Prefix for generated parameter names; child compilers extend it, so nested names keep a
     * distinct shape.
     */
    public static final String BASE_PARAM_NAME = "param";
    public static final String USER_ALIAS_NAME = "u";
    public static final String USER_ID_SQL = "`idUser`";
    public static final String USER_EXTERNAL_ID_SQL = "`strExternalId`";
    /**
     * Column alias for the single result column when ids or external ids are selected.
     */
    public static final String USER_RETURN_ALIAS = "uret";

    @VisibleForTesting
    public static final String USER_CLASS_NAME = "com.norrolio.saas.persist.ds.hibernate.entity.Users";

    /**
     * Select list for size queries: one long-typed count column named CNT.
     */
    public static final List<SelectScalar> COUNT_FIELD = ImmutableList.of(new SelectScalar("count(*)", "CNT", LongType.INSTANCE));
    /**
     * Last name, then first name, then username; callers pass this as sortOrder to get that
     * ordering.
     */
    public static final List<SortField> UI_SORT_ORDER = ImmutableList.of(new SortField("`strLastName`"),new SortField("`strFirstName`"),new SortField("`strUsername`"));

    /**
     * Null means no ORDER BY is set; child compilers always use null.
     */
    protected final List<SortField> sortOrder;
    protected final boolean prettyPrint;
    protected final UserRuleBase topmostRule;
    /**
     * A newline when pretty-printing, otherwise a space, so tokens written by startLine stay
     * separated either way.
     */
    protected final char maybeLinebreak;
    protected final int orgId;
    protected final int spacesPerIndent;

    /**
     * Set to notDeleted by the public constructors and copied into every child compiler.
     */
    protected final UserStatusScope searchScope;

    public UserRuleBase getTopmostRule()
    {
        return topmostRule;
    }

    /**
     * Together with the setter, this lets a caller carry parameter numbering from one compiler to
     * the next, as UserRuleListCompiler does.
     */
    public int getParamCounter()
    {
        return paramCounter;
    }

    public void setParamCounter(int paramCounter)
    {
        this.paramCounter = paramCounter;
    }

    protected final QueryReturnType userReturnType;
    protected final String userAlias;

    protected String paramName;
    /**
     * The next number getNextParamName hands out; it starts at 1 and only grows.
     */
    protected int paramCounter = 1;
    /**
     * Only read when building a child compiler's alias.
     */
    protected int subqueryCounter = 1;
    protected int indentLevel = 0;

    /**
     * Filled while the WHERE clause is generated and read afterwards by initializeFromClause.
     */
    protected AttributeAliasMap artifactMap = new AttributeAliasMap();

    public UserRuleCompiler(int orgId, @Nonnull UserRuleBase topmostRule, @Nonnull QueryReturnType userReturnType,
                            boolean prettyPrint)
    {
        this(orgId, topmostRule, userReturnType, prettyPrint, null);
    }

    public UserRuleCompiler(int orgId, @Nonnull UserRuleBase topmostRule, @Nonnull QueryReturnType userReturnType,
                            boolean prettyPrint, List<SortField> sortOrder)
    {
        Preconditions.checkNotNull(userReturnType);
        Preconditions.checkNotNull(topmostRule);
        this.sortOrder = sortOrder;
        this.topmostRule = topmostRule;
        this.prettyPrint = prettyPrint;
        this.orgId = orgId;
        this.maybeLinebreak = prettyPrint ? '\n' : ' ';
        this.userReturnType = userReturnType;

        this.paramName = BASE_PARAM_NAME;
        this.userAlias = USER_ALIAS_NAME;

        this.spacesPerIndent = 2;

        this.searchScope = UserStatusScope.notDeleted;
    }

    /**
     * Child constructor used for sub-queries. With parent prefix "param" and counter 3, the child
     * prefix is "param3_", so its names are "param3_1", "param3_2" and so on. With parent alias
     * "u" and subqueryCounter 1, the child alias is "u1". Indent level is copied, so nested SQL
     * keeps indenting from where the parent is.
     */
    protected UserRuleCompiler(@Nonnull UserRuleCompiler parentGenerator, @Nonnull UserRuleBase rule,
                               @Nonnull QueryReturnType userReturnType)
    {
        this.sortOrder = null;
        this.topmostRule = rule;
        this.prettyPrint = parentGenerator.prettyPrint;
        this.orgId = parentGenerator.orgId;
        this.maybeLinebreak = parentGenerator.maybeLinebreak;
        this.paramName = parentGenerator.paramName + parentGenerator.paramCounter + "_";
        this.userAlias = parentGenerator.userAlias + parentGenerator.subqueryCounter;
        this.indentLevel = parentGenerator.indentLevel;
        this.spacesPerIndent = parentGenerator.spacesPerIndent;
        this.searchScope = parentGenerator.searchScope;
        this.userReturnType = userReturnType;
        this.artifactMap = parentGenerator.artifactMap.createChild();
    }

    /**
     * Generate a query to select the users and the parameters that match the topmost rule
     */
    public BoundSqlStatement generateQuery()
    {
        return generateQuery(false);
    }

    /**
     * Generate a 'count' query -- return counts of users that match the topmost rule
     */
    public BoundSqlStatement generateSizeQuery()
    {
        return generateQuery(true);
    }

    /**
     * WHERE is built before FROM because generating it fills artifactMap, which the FROM clause
     * turns into joins.
     */
    private BoundSqlStatement generateQuery(boolean sizeQuery)
    {
        SqlStatement retVal = new SqlStatement();
        List<QueryParam> paramList = null;

        initializeSelectFields(sizeQuery, retVal);
        paramList = initializeWhereClauses(retVal);
        initializeFromClause(retVal);
        initializeOrderByClause(retVal);

        return new BoundSqlStatement(retVal, paramList);
    }

    private void initializeSelectFields(boolean sizeQuery, SqlStatement statement)
    {
        List<? extends SelectField> selectFields;
        if (sizeQuery) {
            selectFields = COUNT_FIELD;
        }
        else {
            // Row queries are not DISTINCT here; UserRuleListCompiler switches this on for its own
            // use.
            statement.setDistinct(false);
            SelectField field;
            if (QueryReturnType.id.equals(userReturnType)) {
                // Each return type maps to one select field. An id is read as an integer and an
                // external id as a string. fullObject selects every column of the alias, mapped to
                // the user entity class.
                field = new SelectScalar(userAlias+"."+USER_ID_SQL, USER_RETURN_ALIAS, IntegerType.INSTANCE);
            } else if (QueryReturnType.externalId.equals(userReturnType)) {
                field = new SelectScalar(userAlias+"."+USER_EXTERNAL_ID_SQL, USER_RETURN_ALIAS, StringType.INSTANCE);
            } else if (QueryReturnType.fullObject.equals(userReturnType)) {
                field = new SelectEntityField(userAlias + ".*", null, USER_CLASS_NAME);
            } else {
                throw new IllegalArgumentException("MUST use either QueryReturnType.id or QueryReturnType.fullObject for the return type");
            }

            selectFields = ImmutableList.of(field);
        }
        statement.setSelectFields(selectFields);
    }

    private List<QueryParam> initializeWhereClauses(SqlStatement statement)
    {
        List<QueryParam> paramList = new ArrayList<>();
        statement.setWhereClause(generateWhereClause(getTopmostRule(), paramList));
        return paramList;
    }

    private void initializeFromClause(SqlStatement statement)
    {
        StringBuilder fromClause = new StringBuilder();
        // Each registered artifact attribute gets one LEFT JOIN to UserArtifacts, matched on the
        // user id, a fixed encryption method value and a subtype bound by name. The artifact type
        // is added only when one was given. Because the join is LEFT, a user without the artifact
        // still appears and reads NULL in strData, which negative attribute rules depend on.
        fromClause.append(" FROM `Users` ").append(userAlias);
        if (artifactMap.getAliasMap().size() > 0) {
            for(Map.Entry<String, AttributeAliasMap.ArtifactInfo> curr : artifactMap.getAliasMap().entrySet()) {
                AttributeAliasMap.ArtifactInfo artifactInfo = curr.getValue();
                fromClause.append(" LEFT JOIN `UserArtifacts` ").append(artifactInfo.aliasName).append(" ON (")
                        .append(userAlias).append(".`idUser`=").append(artifactInfo.aliasName).append(".`idUser`")
                        .append(" AND " + artifactInfo.aliasName + ".`idEncryptionMethod`=").append(3)
                        .append(" AND " + artifactInfo.aliasName + ".`strArtifactSubtype`=:").append(artifactInfo.subtypeParam);
                if (artifactInfo.artifactId != null) {
                    fromClause.append(" AND " + artifactInfo.aliasName + ".`idArtifactType`=" + artifactInfo.artifactId);
                }
                fromClause.append(")");
                if (prettyPrint) {
                    String commentSafeName = StringUtils.replaceEachRepeatedly(curr.getKey(), new String[]{"*", "/"}, new String[]{"", ""});
                    fromClause.append("/*").append(commentSafeName).append("*/\n");
                }
            }
        }
        statement.setFromClause(fromClause.toString());
    }

    private void initializeOrderByClause(SqlStatement statement)
    {
        if (sortOrder != null) {
            // Binds each sort field to this compiler's user alias.
            Collection<AliasedSortField> boundSortFields = Collections2.transform(sortOrder, new AliasedSortField.FROM_FIELD(userAlias));
            statement.setSortFields(Lists.newArrayList(boundSortFields));
        }
    }

    /**
     * Generate the WHERE clause that restricts the users to those matching the given rule
     */
    protected String generateWhereClause(UserRuleBase rule, List<QueryParam> paramList)
    {
        StringBuilder builder = new StringBuilder();
        // Every WHERE clause starts with the organisation id and the status-scope predicate, each
        // ANDed ahead of the rule's own clause.
        builder.append("WHERE " + userAlias + ".`idOrganization`=").append(orgId).append(" AND ");

        builder.append(searchScope.hql(userAlias)).append(" AND ");

        pushIndentLevel();
        startLine(builder);

        generateRuleClause(rule, builder, paramList);

        popIndentLevel();
        startLine(builder);
        return builder.toString();
    }

    /**
     * Dispatches on the concrete rule class. Any other type fails through checkArgument with an
     * IllegalArgumentException that names the class.
     */
    protected void generateRuleClause(UserRuleBase rule, StringBuilder builder, List<QueryParam> paramList)
    {
        if (rule instanceof UserAttributeRule) {
            generateAttributeRule((UserAttributeRule) rule, builder, paramList);
        } else if (rule instanceof CompositeRule) {
            generateCompositeRule((CompositeRule) rule, builder, paramList);
        } else if (rule instanceof SubQueryRule) {
            generateSubQueryRule((SubQueryRule) rule, builder, paramList);
        } else if (rule instanceof UserIdListRule) {
            generateUserIdListRule((UserIdListRule) rule, builder, paramList);
        } else if (rule instanceof EmptyRule) {
            generateNullRule((EmptyRule) rule, builder, paramList);
        } else if (rule instanceof UniversalRule) {
            generateUniversalRule((UniversalRule) rule, builder, paramList);
        } else {
            Preconditions.checkArgument(false, "Illegal rule type.  Cannot process " + rule.getClass().getCanonicalName());
        }
    }

    protected void generateUserIdListRule(UserIdListRule rule, StringBuilder builder, List<QueryParam> paramList)
    {
        // An empty ID list matches no user for isIn, and every user for any other operation.
        if (rule.getUserIds().isEmpty())
        {
            builder.append(rule.getOperation() == SubQueryOperations.isIn ? " 1=2 " : " 1=1 ");
            return;
        }

        // Splits the ids into chunks of at most 1000. For example, 2500 ids become chunks of 1000,
        // 1000 and 500, each written as its own "u.`idUser` <op> (…)" test. Chunks are joined with
        // OR for isIn, so an id may be in any chunk, and with AND for every other operation. The
        // list is known to be non-empty here, so the partition size is at least 1.
        Iterator<List<Integer>> splittedIds  = Lists.partition(rule.getUserIds(), Math.min(1000, rule.getUserIds().size())).iterator();
        builder.append('(');

        while (splittedIds.hasNext())
        {
            builder.append(userAlias).append('.').append(USER_ID_SQL).append(' ').append(rule.getOperation().hql).append(' ');
            builder.append('(').append(StringUtils.join(splittedIds.next(), ',')).append(')');

            if (splittedIds.hasNext())
            {
                builder.append(' ');
                if (rule.getOperation() == SubQueryOperations.isIn)
                {
                    builder.append("OR");
                }
                else
                {
                    builder.append("AND");
                }
                builder.append(' ');

            }
        }
        builder.append(')');
    }


    protected void generateAttributeRule(UserAttributeRule rule, StringBuilder builder, List<QueryParam> paramList)
    {
        // Resolves the attribute to the table that holds it and a second value. For user-table
        // attributes that value is the column name; for artifact attributes it is the subtype
        // string bound to the join.
        Pair<QueryTable, String> queryableAttr = AttributeMap.lookupAttribute(rule.getAttribute());
        boolean isNegative = rule.getOperation() == AttributeOperations.notEqual || rule.getOperation() == AttributeOperations.doesntContain;

        String attributeName;
        if (queryableAttr.getFirst() == QueryTable.user) {
            attributeName = userAlias + ".`" + queryableAttr.getSecond() + "`";
        }
        else {
            // Reuses an existing join alias for the same attribute, so repeated rules on one
            // attribute share one join. The first time, it registers the join and binds its
            // subtype parameter.
            AttributeAliasMap.ArtifactInfo artifactAlias = artifactMap.getAlias(rule.getAttribute());
            if (artifactAlias == null) {
                String subtypeNameParam = getNextParamName();
                artifactAlias = artifactMap.addAlias(rule.getAttribute(), rule.getArtifactTypeId(), subtypeNameParam);
                paramList.add(new QueryParam(subtypeNameParam, queryableAttr.getSecond()));
            }
            attributeName = artifactAlias.aliasName + ".`strData`";
        }

        // For notEqual and doesntContain the test is wrapped as "(x <op> :p OR x IS NULL)". A user
        // with no value, whether from a null column or no joined artifact row, then still counts
        // as not matching the value; a plain comparison with NULL would drop them.
        if (isNegative) {
            builder.append("(");
        }

        String paramName = getNextParamName();
        // No spaces are added around the operator, so any spacing has to come from the operation's
        // hql text.
        builder.append(attributeName).append(rule.getOperation().hql).append(':').append(paramName);

        paramList.add(new QueryParam(paramName, rule.getValue()));

        if (isNegative) {
            builder.append(" OR ").append(attributeName).append(" IS NULL)");
        }
    }

    /**
     * Writes the children inside parentheses, joined by the composite's operator. Each child
     * starts on its own line one indent deeper.
     */
    protected void generateCompositeRule(CompositeRule rule, StringBuilder builder, List<QueryParam> paramList)
    {
        builder.append("(");
        pushIndentLevel();

        int counter = 0;
        for(UserRuleBase curr : rule.getChildren()) {
            if (counter++ != 0) {
                builder.append(' ').append(rule.getOperation().hql).append(' ');
            }

            startLine(builder);
            generateRuleClause(curr, builder, paramList);
        }

        popIndentLevel();
        startLine(builder);
        builder.append(")");
    }

    /**
     * Writes "alias.`idUser` <op> (" followed by a full SELECT of matching user ids built by a
     * child compiler, then ")". The child's parameters are appended to this compiler's list.
     */
    protected void generateSubQueryRule(SubQueryRule rule, StringBuilder builder, List<QueryParam> paramList)
    {
        BoundSqlStatement sqlStatement;

        builder.append(userAlias + "." + USER_ID_SQL + " " + rule.getOperation().hql + " (");
        UserRuleCompiler subQueryGenerator;
        subQueryGenerator = new UserRuleCompiler(this, rule.getQuery(), QueryReturnType.id);

        sqlStatement = subQueryGenerator.generateQuery();
        builder.append(sqlStatement.getStatment().toSql());
        paramList.addAll(sqlStatement.getParams());

        // Advances the counter whose value formed the child's prefix, so a later child or
        // parameter here does not reuse that number.
        paramCounter++;
        startLine(builder);
        builder.append(")");
    }

    protected void generateNullRule(EmptyRule rule, StringBuilder builder, List<QueryParam> paramList)
    {
        // An EmptyRule matches no user, so it writes an always-false test; UniversalRule below
        // writes an always-true one.
        builder.append(" 1=2 ");
    }

    protected void generateUniversalRule(UniversalRule rule, StringBuilder builder, List<QueryParam> paramList)
    {
        builder.append(" 1=1 ");
    }

    /**
     * Generate a parameter in within Hibernate that is unique to this query generator
     *
     * @return The next parameter name, according to the configured naming scheme
     */
    protected final String getNextParamName()
    {
        // Returns the prefix plus the counter, then increments it: "param1", then "param2", and so
        // on.
        return paramName + paramCounter++;
    }

    //////////////////// Pretty printing methods

    private void pushIndentLevel()
    {
        indentLevel++;
    }

    private void popIndentLevel()
    {
        indentLevel--;
    }

    public String getUserAlias()
    {
        return userAlias;
    }

    /**
     * Starts a new line in pretty-print mode and indents it by indentLevel × spacesPerIndent
     * spaces. For example, level 2 gives 4 spaces; otherwise it writes one space.
     */
    private void startLine(StringBuilder builder)
    {
        // Add a linebreak if this is pretty printed, otherwise do not have a linebreak
        builder.append(maybeLinebreak);

        // Add some indenting spaces in pretty-print mode
        if (prettyPrint) {
            for (int i = 0; i < indentLevel * spacesPerIndent; i++) {
                builder.append(' ');
            }
        }
    }
}
