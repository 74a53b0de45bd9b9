/*
 * Checks two PostgreSQL DAOs, each test with its own org number from nanoTime and each call in its
 * own transaction through tx. The approval test stores three approvals for one org, user 7 and
 * app: one without a device, one for a phone, and one for a tablet already answered, then looks
 * them up by device, as outstanding and by request id. The provisioning test stores two states for
 * user 7 and the app, one tied to no subscription and one to a stored UserAuthData, and checks
 * which one the lookups return before deleting the org's states.
 */
package com.vmware.horizon.entitlement.persist.ds;

import static com.vmware.horizon.datastore.impl.PostgresDatastore.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vmware.horizon.api.v2.activation.CalloutOperation;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.datastore.impl.PostgresDatastore;
import com.vmware.horizon.entitlement.persist.entity.ApplicationApproval;
import com.vmware.horizon.entitlement.persist.entity.ProvisioningState;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;

import java.util.Date;
import java.util.UUID;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;

/** The approval and provisioning-state DAOs on PostgreSQL. */
class ApprovalAndProvisioningDataServiceTest {

    @Test
    void approvalsOfADeviceOrOfNoneAndTheOutstandingOnes() throws Exception {
        SessionFactory sf = PostgresDatastore.sessionFactory();
        ApplicationApprovalDataServiceImpl approvals = new ApplicationApprovalDataServiceImpl(sf, 0L);
        int org = (int) (System.nanoTime() & 0x3fffffff);
        UUID app = UUID.randomUUID();
        // The last argument is the device; null here gives the approval without a device.
        ApplicationApproval noDevice = tx(sf, () -> approvals.add(new ApplicationApproval("req-" + UUID.randomUUID(),
                CalloutOperation.activation, org, 7, app, null, null, null, null, null)));
        ApplicationApproval phone = tx(sf, () -> approvals.add(new ApplicationApproval("req-" + UUID.randomUUID(),
                CalloutOperation.activation, org, 7, app, null, null, null, null, "phone-1")));
        // Carries an answer date, true and "granted", which makes it answered and leaves it out of
        // the outstanding list.
        tx(sf, () -> approvals.add(new ApplicationApproval("req-" + UUID.randomUUID(),
                CalloutOperation.activation, org, 7, app, new Date(), true, "granted", null, "tablet-1")));

        assertEquals(noDevice.getId(), tx(sf, () -> approvals.findByAppUserDevice(org, 7, app, null)).getId(), "no device is IS NULL");
        assertEquals(phone.getId(), tx(sf, () -> approvals.findByAppUserDevice(org, 7, app, "phone-1")).getId());
        // Of the three approvals the answered tablet one is left out, so 2 remain.
        assertEquals(2, tx(sf, () -> approvals.findOutstanding(org, 7, " ", null)).size(), "a blank device is any; answered ones are left out");
        assertEquals(CalloutOperation.activation, tx(sf, () -> approvals.findByRequestId(phone.getRequestId())).getOperation());
    }

    @Test
    void ofTwoStatesOfAUserThePairedOneIsTaken() throws Exception {
        SessionFactory sf = PostgresDatastore.sessionFactory();
        ProvisioningStateDataServiceImpl states = new ProvisioningStateDataServiceImpl(sf, 0L);
        int org = (int) (System.nanoTime() & 0x3fffffff);
        UUID app = UUID.randomUUID();
        OrgResourceRef ref = new OrgResourceRef(org, app);
        // No state exists yet for the user and app, so the lookup gives null.
        assertNull(tx(sf, () -> states.loadByOrgAppAndUser(ref, 7)));

        // A stored UserAuthData supplies a real id for the paired state to refer to.
        UserAuthData subscription = tx(sf, () -> new UserAuthDataServiceImpl(sf, 0L).add(new UserAuthData(org, app, 7)));
        // -1 as the UserAuthData id leaves this state without a subscription.
        tx(sf, () -> states.add(new ProvisioningState(null, -1, ProvisioningState.Status.ERROR_NOT_PROVISIONED.name(),
                "orphan", 7, app, org, null, null)));
        ProvisioningState paired = tx(sf, () -> states.add(new ProvisioningState(null, subscription.getId(),
                ProvisioningState.Status.READY_TO_PROVISION.name(), null, 7, app, org, new byte[] {1, 2}, null)));
        // Both states match the org, app and user, and the lookup returns the one tied to the
        // UserAuthData.
        assertEquals(paired.getId(), tx(sf, () -> states.loadByOrgAppAndUser(ref, 7)).getId());
        assertEquals(paired.getId(), tx(sf, () -> states.loadByUserAuthDataId(subscription.getId())).getId());
        // Both states of the org are deleted, and the count returned is 2.
        assertEquals(2, tx(sf, () -> states.deleteByTenant(org)));
    }
}
