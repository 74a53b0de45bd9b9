package com.vmware.horizon.entitlement.persist.compiler;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.CombinationOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.CompositeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;
import com.vmware.horizon.datastore.impl.helpers.BoundSqlStatement;
import com.vmware.horizon.datastore.impl.helpers.QueryParam;
import com.vmware.horizon.datastore.impl.helpers.SelectField;
import com.vmware.horizon.datastore.impl.helpers.SelectScalar;
import com.vmware.horizon.datastore.impl.helpers.SqlStatement;
import com.vmware.horizon.datastore.impl.userRuleCompiler.UserRuleCompiler;
import com.vmware.horizon.datastore.impl.userRuleCompiler.UserRuleOptimizer;
import com.vmware.horizon.entitlement.persist.model.ActivationPolicyType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.type.IntegerType;

/**
 * This is used to convert one or more user rules into an SQL
 * query.  Although this is a very generic engine for generating
 * compound SQL queries in this case the design is to generate
 * a UNION.  This is because the query must be aware of the
 * activation policy. In addition to generating UNION the
 * query will return the activation policy as a numeric column.
 */
public class EntitlementRuleCompiler {
   /**
    * Column order matters: the activation column comes first and the user id second. SCALARS,
    * fixupSqlStatement and EntitlementTransformer all rely on this order.
    */
   private final static String ACTIVATION_ALIAS = "AA";
   private final static String USER_ID_ALIAS = "BB";

   /**
    * This is the only instance. readResolve returns it again after deserialization.
    */
   public static final ResultTransformer TRANSFORMER =
         new EntitlementTransformer();

   /**
    * These must list the columns in the same order that fixupSqlStatement adds them, because the
    * transformer reads tuple[0] as activation and tuple[1] as user id.
    */
   public static final List<SelectScalar> SCALARS =
         ImmutableList.of(
               new SelectScalar(null, ACTIVATION_ALIAS,
                     IntegerType.INSTANCE),
               new SelectScalar(null, USER_ID_ALIAS, IntegerType.INSTANCE)
         );
   private final int orgId;
   private final boolean prettyPrint;
   final UserRuleOptimizer optimizer;
   private final List<EntitlementRule> entitlementRules;
   /**
    * Parameters build up across all rules in rule order. Only generateQuery fills this list;
    * generateCountQuery leaves it empty.
    */
   private final List<QueryParam> paramList = new ArrayList<>();
   /**
    * Positional parameters are numbered from 1, and each rule continues the numbering where the
    * previous rule stopped.
    */
   private int paramCounter = 1;
   /**
    * This stays null until a query is generated, and it doubles as the guard that allows only one
    * generation per instance.
    */
   private String generatedQuery = null;

   /**
    * Initialize the generator, using the specified org id
    * the list of rules (which must be ordered), regardless
    * of if the generated statements
    * should be pretty printed or not and if the rules
    * should be optimized or not.
    *
    * @param orgId the organization
    * @param entitlementRules the list of ordered entitlement rules.
    * @param prettyPrint if the output should be pretty printed or not.
    * @param optimize if the user rules should be optimized.
    */
   public EntitlementRuleCompiler(int orgId,
                                  List<EntitlementRule> entitlementRules,
                                  boolean prettyPrint,
                                  boolean optimize) {
      this.orgId = orgId;
      this.entitlementRules = entitlementRules;
      this.prettyPrint = prettyPrint;
      // A null optimizer makes optimizeEntitlementRule pass rules through unchanged.
      if (optimize) {
         optimizer = new UserRuleOptimizer();
      } else {
         optimizer = null;
      }
   }

   /**
    * Generate an SQL query based on the entitlement rules.
    * <p/>
    * The union statement will return the following data
    * ID(user id), ACTIVATION (enum value)
    * <p/>
    *
    * @return the generated SQL query.
    */
   public String generateQuery() {
      // A second run would append duplicate parameters and keep counting from the old
      // paramCounter, so only one generation is allowed. It throws IllegalArgumentException.
      Preconditions.checkArgument(generatedQuery == null,
            "Can only run generateHql once per EntitlementRuleCompiler");
      StringBuilder builder = new StringBuilder();
      for (EntitlementRule entitlementRule : entitlementRules) {
         // The separator goes only between SELECTs, so the first rule gets no UNION. With an empty
         // rule list the result is only the ORDER BY clause.
         if (builder.length() > 0) {
            if (prettyPrint) {
               builder.append("\n");
            }
            builder.append("UNION DISTINCT ");
         }
         // Rules are handled in the order given, so each rule's parameter numbers follow on from
         // the previous rule's.
         entitlementRule = optimizeEntitlementRule(entitlementRule);
         builder.append(generateSelectSql(entitlementRule));
      }
      if (prettyPrint) {
         builder.append("\n");
      }
      // Each user's rows sort together, with the highest activation int value first. For example,
      // if user 7 matches with values 2 and 1, the rows come back as (2, 7) and then (1, 7).
      builder.append(" ORDER BY ");
      builder.append(USER_ID_ALIAS);
      builder.append(", ");
      builder.append(ACTIVATION_ALIAS);
      builder.append(" DESC");

      // The stored text is taken before the rewrite below, so getGeneratedQuery() returns the
      // string without it.
      generatedQuery = builder.toString();
      // Each "UNION DISTINCT" directly followed by "SELECT" becomes "UNION SELECT DISTINCT". The
      // first SELECT has no UNION before it and is left unchanged.
      return generatedQuery.replaceAll("UNION DISTINCT SELECT",
            "UNION SELECT DISTINCT");
   }

   /**
    * Use this instead of generateQuery() to generate a count(distinct(id)) of
    * entitled users.
    *
    * @return the bound count statement.
    */
   public BoundSqlStatement generateCountQuery() {
      // This shares the one-shot guard with generateQuery, so an instance produces either the list
      // query or the count query, not both.
      Preconditions.checkArgument(generatedQuery == null,
            "Can only run generateHql once per EntitlementRuleCompiler");

      // The count path skips fixupSqlStatement and paramList. Its parameters travel only inside
      // the returned BoundSqlStatement.
      List<UserRuleBase> ruleClauses = Lists.newArrayListWithExpectedSize(entitlementRules.size());
      for (EntitlementRule entitlementRule : entitlementRules) {
         entitlementRule = optimizeEntitlementRule(entitlementRule);
         ruleClauses.add(entitlementRule.getUserRule());
      }

      // Join all the userRules in ruleClauses with an "OR" condition using CompositeRule's "or" combination
      UserRuleBase aggregateRule = new CompositeRule(CombinationOperations.or, ruleClauses,
            "Aggregate rule for EntitlementUserCount");

      // Use the UserRuleCompiler to generate a query counting all the Users (id) matching
      // any of the rules.  The query return type is id.
      UserRuleCompiler ruleGenerator = new UserRuleCompiler(orgId, aggregateRule, QueryReturnType.id, prettyPrint);

      // Parameters here are numbered by this ruleGenerator's own counter, not by paramCounter.
      BoundSqlStatement countQuery = ruleGenerator.generateSizeQuery();

      generatedQuery = countQuery.toSql();
      return countQuery;
   }

   /**
    * After the query has been generated, return the query itself.
    *
    * @return the query or null if one has not been generated.
    */
   @Nullable
   public String getGeneratedQuery() {
      // After generateCountQuery this holds the count SQL. After generateQuery it holds the text
      // before the UNION rewrite.
      return generatedQuery;
   }

   /**
    * Return the parameter listed contained in the query.
    *
    * @return the parameter list.
    */
   @Nonnull
   public List<QueryParam> getParamList() {
      // This returns the live list, not a copy, and it grows only while generateQuery runs.
      return paramList;
   }

   /**
    * Return the parameter list in an array.
    *
    * @return the parameter array.
    */
   @Nonnull
   public QueryParam[] buildParamArray() {
      // This is a snapshot array; later changes to paramList are not reflected in it.
      return paramList.toArray(new QueryParam[paramList.size()]);
   }

   /**
    * This builds one SELECT per rule and advances paramCounter and paramList as a side effect.
    */
   private String generateSelectSql(EntitlementRule entitlementRule) {
      // Use the UserRuleCompiler to generated the select statement.
      UserRuleCompiler ruleGenerator =
            new UserRuleCompiler(orgId, entitlementRule.getUserRule(),
                  QueryReturnType.id, prettyPrint);

      // Since the UserRuleCompiler will generate positional
      // parameters, each query must start with the correct
      // parameter number in the SQL statement.  The rules
      // are passed in a specific order and should not be
      // reordered.
      //
      // Initialize the parameter count.
      ruleGenerator.setParamCounter(paramCounter);

      // Generate a statement which will result in the user
      // id column only.
      BoundSqlStatement statement = ruleGenerator.generateQuery();

      // Correct the column list to place the user id alias
      // columns and the corresponding activation policy.
      fixupSqlStatement(statement.getStatment(),
            entitlementRule.getPolicy());

      // Remember where the next set of parameters should
      // start.
      paramCounter = ruleGenerator.getParamCounter();

      // Append the next set of parameters onto the main
      // list of parameters.
      paramList.addAll(statement.getParams());

      // Return the SQL fragment which represents just this
      // query.
      return statement.toSql();
   }

   /**
    * Fix up the SqlStatement to include the following columns:.
    * <ol>
    * <li>activation aliased as {@value #ACTIVATION_ALIAS}</li>
    * <li>row id aliased as {@value #USER_ID_ALIAS}</li>
    * </ol>
    */
   private void fixupSqlStatement(@Nonnull SqlStatement statement,
                                  @Nonnull ActivationPolicy activationPolicy) {
      // The query is generated with QueryReturnType.id, so exactly one column is expected.
      // Anything else throws IllegalArgumentException before the cast below.
      Preconditions.checkArgument(statement.getSelectFields().size() == 1,
            "SqlStatement should be created with ONLY the user id in it.  This is an invalid statement.");
      // Get the previous row id field.
      SelectScalar existingIdField =
            (SelectScalar) statement.getSelectFields().get(0);

      // Create a new set of columns with the desired aliased columns.
      List<SelectField> newSelectedFields =
            new ArrayList<>(statement.getSelectFields()
                  .size() + 1);
      // The policy is written into the SQL as a literal rather than a parameter, so it consumes no
      // parameter number. For example, an int value of 2 becomes the constant 2 aliased AA.
      newSelectedFields.add(new SelectScalar(Integer.toString(
            activationPolicy.getIntValue()), ACTIVATION_ALIAS,
            IntegerType.INSTANCE));
      newSelectedFields.add(new SelectScalar(existingIdField.getSqlField(),
            USER_ID_ALIAS, existingIdField.getJavaType()));
      // Per-SELECT DISTINCT is turned off here. Rows with the same user but different policies
      // stay separate because their AA values differ.
      statement.setDistinct(false);
      statement.setSelectFields(newSelectedFields);
   }

   /**
    * Check for null optimizer and no-op if that's the case,
    * otherwise optimize the wrapper object.
    *
    * @param entitlementRule {@link com.vmware.horizon.entitlement.persist.compiler.EntitlementRule}
    * @return optimized rule
    */
   private EntitlementRule optimizeEntitlementRule(EntitlementRule
         entitlementRule) {
      // A new wrapper is built rather than altering the rule, since EntitlementRule fields are
      // final.
      if (optimizer != null) {
         entitlementRule = new EntitlementRule(entitlementRule.getPolicy(),
               optimizer.optimize(
                     entitlementRule.getUserRule()));
      }
      return entitlementRule;
   }

   /**
    * Transformer which will return the corresponding
    * {@link EntitlementMatch} for the corresponding values returned from the query.
    */
   private static class EntitlementTransformer extends BasicTransformerAdapter {
      @Override
      public Object transformTuple(Object[] tuple, String[] aliases) {
         // The indices follow the AA, BB column order. A null user id would fail when unboxed to
         // the int parameter.
         return new EntitlementMatch((Integer) tuple[1],
               ActivationPolicyType.INSTANCE.findEnum((Integer) tuple[0]));
      }

      /**
       * Return the static TRANSFORMER variable when deserializing.
       * <p/>
       * TRANSFORMER is unique.  This prevents extra transformer instances
       * from being created on deserialization.
       *
       * @return TRANSFORMER
       */
      @SuppressWarnings("unused")
      private Object readResolve() {
         // This keeps TRANSFORMER the single instance even after deserialization.
         return TRANSFORMER;
      }
   }
}
