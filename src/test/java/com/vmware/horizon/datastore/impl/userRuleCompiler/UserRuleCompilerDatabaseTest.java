/*
 * Seeds five users of a new organization through raw JDBC, then compiles user rules and
 * entitlement rules to SQL. The SQL runs through HibernateOperations, and the returned user ids
 * are compared with the expected rows. ids maps row numbers 1 to 5 to the generated idUser values,
 * so users(...) turns row numbers into the expected set. run compiles a rule for the organization
 * with the id return type and collects the result in a sorted set, so the comparison does not
 * depend on row order.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.AttributeOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.CombinationOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.CompositeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.EmptyRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.SubQueryOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.SubQueryRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserAttributeRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserIdListRule;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserRuleBase;
import com.vmware.horizon.datastore.impl.PostgresDatastore;
import com.vmware.horizon.datastore.impl.helpers.HibernateOperations;
import com.vmware.horizon.datastore.impl.model.SyncTokenLock;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementMatch;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementRule;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementRuleCompiler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * User rules (from their JSON form) and entitlement rules compiled to SQL and run on PostgreSQL.
 * One organization of five users: 1 Ann (Sales), 2 Bob (Dev), 3 Ann (no department), 4 Cid (Sales,
 * deleted), 5 Dan (Dev).
 */
class UserRuleCompilerDatabaseTest {

    static int org;
    /**
     * Index 0 is unused, so that the indexes match the row numbers 1 to 5.
     */
    static int[] ids = new int[6];
    static HibernateOperations<SyncTokenLock, Integer> ops;

    @BeforeAll
    static void createUsers() throws Exception {
        // Creates the schema and registers the factory before HibernateOperations runs any SQL.
        PostgresDatastore.sessionFactory();
        ops = new HibernateOperations<>(null);
        // Masking keeps the organization non-negative and different from that of earlier runs.
        org = (int) (System.nanoTime() & 0x3fffffff);
        // Each row holds the first name, the department or null, and the idUserStatus value; row 0
        // is null because the loop starts at 1.
        String[][] rows = {null, {"Ann", "Sales", "1"}, {"Bob", "Dev", "1"}, {"Ann", null, "2"}, {"Cid", "Sales", "3"}, {"Dan", "Dev", "1"}};
        try (Connection c = PostgresDatastore.connect();
             PreparedStatement user = c.prepareStatement("INSERT INTO \"Users\" (\"idUser\",\"uuid\",\"idOrganization\",\"idUserStatus\",\"strFirstName\",\"strUsername\") VALUES (nextval('Users_id_seq'),?,?,?,?,?) RETURNING \"idUser\"");
             PreparedStatement artifact = c.prepareStatement("INSERT INTO \"UserArtifacts\" (\"id\",\"idUser\",\"idArtifactType\",\"strArtifactSubtype\",\"idEncryptionMethod\",\"strData\") VALUES (nextval('UserArtifacts_id_seq'),?,7,'department',3,?)")) {
            for (int i = 1; i < rows.length; i++) {
                user.setString(1, UUID.randomUUID().toString());
                user.setInt(2, org);
                user.setInt(3, Integer.parseInt(rows[i][2]));
                user.setString(4, rows[i][0]);
                // User names user1 to user5; the contains test on "user3" below depends on them.
                user.setString(5, "user" + i);
                try (var rs = user.executeQuery()) {
                    rs.next();
                    ids[i] = rs.getInt(1);
                }
                // No artifact row for a null department, which is how user 3 ends up without the
                // attribute.
                if (rows[i][1] != null) {
                    artifact.setInt(1, ids[i]);
                    artifact.setString(2, rows[i][1]);
                    artifact.executeUpdate();
                }
            }
        }
    }

    private static UserAttributeRule attr(String name, AttributeOperations op, String value) {
        return new UserAttributeRule(name, op, value, null, null);
    }

    private static TreeSet<Integer> run(UserRuleBase rule) throws Exception {
        return new TreeSet<Integer>(ops.<Integer>runSqlList(new UserRuleCompiler(org, rule, QueryReturnType.id, true).generateQuery(), null));
    }

    private static TreeSet<Integer> users(int... which) {
        TreeSet<Integer> set = new TreeSet<>();
        for (int w : which) {
            set.add(ids[w]);
        }
        return set;
    }

    @Test
    void userRulesSelectTheMatchingUsersOfTheOrganization() throws Exception {
        UserRuleBase annInSales = UserRuleJsonSerializer.deserializeFromString("{\"type\":\"CompositeRule\",\"operation\":\"and\",\"children\":["
                + "{\"type\":\"UserAttributeRule\",\"attribute\":\"firstName\",\"operation\":\"equals\",\"value\":\"Ann\"},"
                + "{\"type\":\"UserAttributeRule\",\"attribute\":\"department\",\"operation\":\"equals\",\"value\":\"Sales\"}]}");
        // The and of both tests matches only user 1. User 3 has no department, and user 4, who is
        // also in Sales, is deleted.
        assertEquals(users(1), run(annInSales));
        // a negative test keeps the users without the attribute; deleted users are never selected
        assertEquals(users(1, 3), run(attr("department", AttributeOperations.notEqual, "Dev")));
        // Users 2 and 5 match because they are in Dev, and user 3 matches because a missing
        // department passes the negative test; user 3 also matches the user-name test.
        assertEquals(users(2, 3, 5), run(new CompositeRule(CombinationOperations.or,
                Arrays.asList(attr("department", AttributeOperations.doesntContain, "Sal%"), attr("userName", AttributeOperations.contains, "user3")), null)));
        // Everyone who is not Ann and not deleted: users 2 and 5.
        assertEquals(users(2, 5), run(new SubQueryRule(SubQueryOperations.isNotIn, attr("firstName", AttributeOperations.equals, "Ann"), null)));
        // Of ids 2 and 4, only 2 comes back because user 4 is deleted.
        assertEquals(users(2), run(new UserIdListRule(SubQueryOperations.isIn, Arrays.asList(ids[2], ids[4]), null)));
        assertEquals(users(), run(new EmptyRule(null)));
        // The size query counts the two Anns, users 1 and 3.
        long count = ops.runCountSql(new UserRuleCompiler(org, attr("firstName", AttributeOperations.equals, "Ann"), QueryReturnType.id, false).generateSizeQuery(), null);
        assertEquals(2, count);
    }

    @Test
    void anEmptyUserIdListMatchesNoUserOrEveryUser() throws Exception {
        // An empty isNotIn list matches every user who is not deleted: 1, 2, 3 and 5.
        assertEquals(users(1, 2, 3, 5), run(new UserIdListRule(SubQueryOperations.isNotIn, new ArrayList<Integer>(), null)));
        // An empty isIn list matches nobody, so the or gives only the Anns, 1 and 3.
        assertEquals(users(1, 3), run(new CompositeRule(CombinationOperations.or, Arrays.asList(
                new UserIdListRule(SubQueryOperations.isIn, new ArrayList<Integer>(), null), attr("firstName", AttributeOperations.equals, "Ann")), null)));
    }

    @Test
    void ruleListReportsTheRulesThatMatchSomeUser() throws Exception {
        UserRuleListCompiler list = new UserRuleListCompiler(org, Arrays.<UserRuleBase>asList(
                attr("department", AttributeOperations.equals, "Dev"), attr("firstName", AttributeOperations.equals, "Cid"),
                attr("firstName", AttributeOperations.equals, "Ann"))).generateSql();
        // The result holds indexes into the rule list, not user ids; rule 1 is missing because its
        // only user, Cid, is deleted.
        List<Integer> ruleIndexes = ops.runSqlList(list.getGeneratedSql(), list.buildParamArray(), null, list.getScalars(), null, null);
        // Sorted because the order of the returned indexes is not asserted.
        List<Integer> sorted = new ArrayList<>(ruleIndexes);
        sorted.sort(null);
        assertEquals(Arrays.asList(0, 2), sorted, "Cid is deleted");
        // generateSql has already run once on this compiler, and a second call is refused.
        assertThrows(IllegalArgumentException.class, list::generateSql);
    }

    @Test
    void entitlementRulesGiveEachUserItsStrongestActivation() throws Exception {
        EntitlementRuleCompiler compiler = new EntitlementRuleCompiler(org, Arrays.asList(
                new EntitlementRule(ActivationPolicy.userActivated, attr("department", AttributeOperations.equals, "Dev")),
                new EntitlementRule(ActivationPolicy.requiredActivation, attr("firstName", AttributeOperations.equals, "Bob")),
                new EntitlementRule(ActivationPolicy.automaticActivation, attr("firstName", AttributeOperations.equals, "Ann"))), false, true);
        String sql = compiler.generateQuery();
        List<EntitlementMatch> matches = ops.runSqlList(sql, compiler.buildParamArray(), null, EntitlementRuleCompiler.SCALARS, null, EntitlementRuleCompiler.TRANSFORMER);
        Map<Integer, ActivationPolicy> first = new TreeMap<>();
        // putIfAbsent keeps each user's first row, so the expected map relies on the query listing
        // Bob's requiredActivation row before his userActivated row.
        for (EntitlementMatch m : matches) {
            first.putIfAbsent(m.getUserId(), m.getActivationPolicy());
        }
        assertEquals(Map.of(ids[1], ActivationPolicy.automaticActivation, ids[2], ActivationPolicy.requiredActivation,
                ids[3], ActivationPolicy.automaticActivation, ids[5], ActivationPolicy.userActivated), first);
        // One row for each matching rule and user: user 2 matches two rules and users 1, 3 and 5
        // one each, 5 rows in all.
        assertEquals(5, matches.size());

        EntitlementRuleCompiler counter = new EntitlementRuleCompiler(org, Arrays.asList(
                new EntitlementRule(ActivationPolicy.userActivated, attr("department", AttributeOperations.equals, "Dev")),
                new EntitlementRule(ActivationPolicy.automaticActivation, attr("firstName", AttributeOperations.equals, "Ann"))), false, false);
        // The count is of distinct users: Dev gives 2 and 5, Ann gives 1 and 3, 4 in all.
        assertEquals(4, ops.runCountSql(counter.generateCountQuery(), null));
        // This compiler differs from the one above only in its last argument, false, and it
        // refuses generateQuery.
        assertThrows(IllegalArgumentException.class, counter::generateQuery);
    }
}
