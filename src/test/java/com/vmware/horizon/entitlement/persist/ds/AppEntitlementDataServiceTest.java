/*
 * Checks AppEntitlementDataServiceImpl against a PostgreSQL session factory from
 * PostgresDatastore, each call in its own transaction through tx. A fresh org number keeps the
 * rows of this run apart from those of others in the same database. Two empty entitlements are
 * added, read back by resource list and by policy, one is deleted, and the rule runner is called
 * with no rules.
 */
package com.vmware.horizon.entitlement.persist.ds;

import static com.vmware.horizon.datastore.impl.PostgresDatastore.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;
import com.vmware.horizon.datastore.impl.PostgresDatastore;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementRule;
import com.vmware.horizon.entitlement.persist.entity.AppEntitlement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;

/** The application entitlement DAO on PostgreSQL. */
class AppEntitlementDataServiceTest {

    @Test
    void entitlementsPerResourceAndTheirRules() throws Exception {
        SessionFactory sf = PostgresDatastore.sessionFactory();
        AppEntitlementDataServiceImpl service = new AppEntitlementDataServiceImpl(sf, 0L);
        // Masking nanoTime to its low 30 bits gives a non-negative int that is unlikely to repeat
        // an earlier run's org.
        int org = (int) (System.nanoTime() & 0x3fffffff);
        UUID mail = UUID.randomUUID();
        UUID wiki = UUID.randomUUID();
        UUID none = UUID.randomUUID();

        AppEntitlement mailEntitlement = tx(sf, () -> service.addEmptyEntitlement(new OrgResourceRef(org, mail)));
        tx(sf, () -> service.addEmptyEntitlement(new OrgResourceRef(org, wiki)));
        // Results come back in the order of the requested ids with null for a resource that has
        // none, so wiki, none, mail map to entitlement, null, entitlement; the copy into an
        // ArrayList allows indexing.
        List<AppEntitlement> found = new ArrayList<>(tx(sf, () -> service.loadByResources(org, Arrays.asList(wiki, none, mail))));
        assertEquals(wiki, found.get(0).getResourceUuid());
        assertNull(found.get(1), "a resource without entitlement keeps its slot");
        assertEquals(mailEntitlement.getId(), found.get(2).getId());
        // Both entitlements added empty are counted under ApprovalPolicy.None.
        assertEquals(2, tx(sf, () -> service.loadByApprovalPolicy(org, ApprovalPolicy.None)).size());

        tx(sf, () -> {
            service.bulkDeleteByActiveServiceIds(org, Collections.singleton(mail));
            return null;
        });
        // After deleting mail's entitlement only wiki's remains for the org.
        assertNull(tx(sf, () -> service.loadByResource(new OrgResourceRef(org, mail))));
        assertEquals(1, tx(sf, () -> service.loadByOrgId(org)).size());

        // The rules themselves run in UserRuleCompilerDatabaseTest; without rules no query is run.
        assertTrue(tx(sf, () -> service.runEntitlementRules(org, Collections.<EntitlementRule>emptyList(), false, null)).isEmpty());
    }
}
