package com.vmware.horizon.entitlement.persist.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.AttributeOperations;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.UserAttributeRule;
import com.vmware.horizon.datastore.impl.PostgresDatastore;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementMatch;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementRule;
import com.vmware.horizon.entitlement.persist.entity.AppEntitlement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.junit.jupiter.api.Test;

/** C4/C3: the application entitlement DAO on PostgreSQL, with its entitlement rules run on the users. */
class AppEntitlementDataServiceTest {

    private static <T> T tx(SessionFactory sf, Callable<T> work) throws Exception {
        Transaction transaction = sf.getCurrentSession().beginTransaction();
        try {
            T result = work.call();
            transaction.commit();
            return result;
        } catch (Exception e) {
            if (transaction.getStatus().canRollback()) {
                transaction.rollback();
            }
            throw e;
        }
    }

    @Test
    void entitlementsPerResourceAndTheirRules() throws Exception {
        SessionFactory sf = PostgresDatastore.sessionFactory();
        AppEntitlementDataServiceImpl service = new AppEntitlementDataServiceImpl(sf, 0L);
        int org = (int) (System.nanoTime() & 0x3fffffff);
        UUID mail = UUID.randomUUID();
        UUID wiki = UUID.randomUUID();
        UUID none = UUID.randomUUID();

        AppEntitlement mailEntitlement = tx(sf, () -> service.addEmptyEntitlement(new OrgResourceRef(org, mail)));
        tx(sf, () -> service.addEmptyEntitlement(new OrgResourceRef(org, wiki)));
        List<AppEntitlement> found = new ArrayList<>(tx(sf, () -> service.loadByResources(org, Arrays.asList(wiki, none, mail))));
        assertEquals(wiki, found.get(0).getResourceUuid());
        assertNull(found.get(1), "a resource without entitlement keeps its slot");
        assertEquals(mailEntitlement.getId(), found.get(2).getId());
        assertEquals(2, tx(sf, () -> service.loadByApprovalPolicy(org, ApprovalPolicy.None)).size());

        tx(sf, () -> {
            service.bulkDeleteByActiveServiceIds(org, Collections.singleton(mail));
            return null;
        });
        assertNull(tx(sf, () -> service.loadByResource(new OrgResourceRef(org, mail))));
        assertEquals(1, tx(sf, () -> service.loadByOrgId(org)).size());

        int[] users = new int[2];
        try (Connection c = PostgresDatastore.connect();
             PreparedStatement st = c.prepareStatement("INSERT INTO \"Users\" (\"idUser\",\"uuid\",\"idOrganization\",\"idUserStatus\",\"strFirstName\") VALUES (nextval('Users_id_seq'),?,?,1,?) RETURNING \"idUser\"")) {
            for (int i = 0; i < 2; i++) {
                st.setString(1, UUID.randomUUID().toString());
                st.setInt(2, org);
                st.setString(3, i == 0 ? "Ann" : "Bob");
                try (var rs = st.executeQuery()) {
                    rs.next();
                    users[i] = rs.getInt(1);
                }
            }
        }
        List<EntitlementRule> rules = Arrays.asList(
                new EntitlementRule(ActivationPolicy.userActivated, new UserAttributeRule("firstName", AttributeOperations.contains, "%", null, null)),
                new EntitlementRule(ActivationPolicy.automaticActivation, new UserAttributeRule("firstName", AttributeOperations.equals, "Bob", null, null)));
        List<EntitlementMatch> matches = tx(sf, () -> service.runEntitlementRules(org, rules, true, null));
        assertEquals(users[0], matches.get(0).getUserId());
        assertEquals(ActivationPolicy.userActivated, matches.get(0).getActivationPolicy());
        assertEquals(users[1], matches.get(1).getUserId());
        assertEquals(ActivationPolicy.automaticActivation, matches.get(1).getActivationPolicy(), "the strongest policy comes first");
        assertEquals(2L, tx(sf, () -> service.countEntitlementRuleResults(org, rules, false)));
        assertTrue(tx(sf, () -> service.runEntitlementRules(org, Collections.<EntitlementRule>emptyList(), false, null)).isEmpty());
    }
}
