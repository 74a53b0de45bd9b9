/*
 * Stores two subscriptions to one resource through UserAuthDataServiceImpl on the PostgreSQL
 * datastore and reads them back, each call in its own PostgresDatastore.tx transaction. Ann's row
 * carries device states, approval notes and a resource preference, which must come back unchanged
 * through the JSON columns. Bob's row is marked deleted, so the single-subscription lookup skips
 * it, while the batch lookup and the delete by user still count it.
 */
package com.vmware.horizon.entitlement.persist.ds;

import static com.vmware.horizon.datastore.impl.PostgresDatastore.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;
import com.vmware.horizon.common.api.components.entitlements.ApprovalNotes;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;
import com.vmware.horizon.common.api.components.entitlements.ResourcePref;
import com.vmware.horizon.datastore.impl.PostgresDatastore;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;

/** The user-auth (subscription) DAO on PostgreSQL, with its JSON columns. */
class UserAuthDataServiceTest {

    @Test
    void subscriptionsOfUsersToAResource() throws Exception {
        SessionFactory sf = PostgresDatastore.sessionFactory();
        UserAuthDataServiceImpl service = new UserAuthDataServiceImpl(sf, 0L);
        // Masking with 0x3fffffff keeps the value within 30 bits, so it is a non-negative int and
        // org + 1 cannot overflow; each run gets fresh ids that rarely meet rows left by earlier
        // runs.
        int org = (int) (System.nanoTime() & 0x3fffffff);
        int ann = org;
        int bob = org + 1;
        UUID app = UUID.randomUUID();

        UserAuthData annData = new UserAuthData(org, app, ann);
        Map<String, DeviceState> devices = Collections.singletonMap("phone-1",
                new DeviceState(ActivationState.awaitingActivation, "phone-1", "req-7", "waiting for the manager"));
        annData.setDeviceApprovalsById(devices);
        annData.setApprovalNotes(new ApprovalNotes("needed for sales", Collections.singletonMap("phone-1", "work phone")));
        annData.setResourcePref(new ResourcePref(true, Arrays.asList("legacy")));
        tx(sf, () -> service.add(annData));
        UserAuthData bobData = new UserAuthData(org, app, bob);
        bobData.setActivationState(ActivationState.deleted);
        tx(sf, () -> service.add(bobData));

        UserAuthData loaded = tx(sf, () -> service.loadByUserAndResource(ann, new OrgResourceRef(org, app)));
        assertEquals(devices, loaded.getDeviceApprovalsById());
        assertEquals("work phone", loaded.getApprovalNotes().getPerDeviceNotes().get("phone-1"));
        assertEquals(Boolean.TRUE, loaded.getResourcePref().getResourceHidden());
        // Ann's activation state is never set before add, so this pins the state the stored row
        // comes back with.
        assertEquals(ActivationState.activated, loaded.getActivationState());

        assertNull(tx(sf, () -> service.getUserSubscription(org, bob, app)), "a deleted subscription is none");
        // Only ann and bob have rows, and bob + 1 adds nothing, so the answer is 2 even though
        // bob's subscription is deleted.
        assertEquals(2, tx(sf, () -> service.findByResourceAndUsers(app, Arrays.asList(ann, bob, bob + 1))).size());
        assertEquals(1, (int) tx(sf, () -> service.deleteByUserId(bob)));
        assertNull(tx(sf, () -> service.loadByUserAndResource(bob, new OrgResourceRef(org, app))));
    }
}
