package com.vmware.horizon.service.desktone.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.resource.DtDisplayProtocol;
import com.desktone.rest.resource.DtPatternType;
import com.desktone.rest.resource.DtPool;
import com.desktone.rest.resource.DtPoolManager;
import com.desktone.rest.resource.DtStaticDesktopPattern;
import com.desktone.rest.resource.DtVMPowerOperation;
import com.desktone.rest.resource.DtVirtualMachine;
import com.desktone.rest.security.DtDomain;
import com.desktone.rest.security.DtGroup;
import com.desktone.rest.security.DtUser;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.launcher.Launcher;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;
import com.vmware.horizon.service.desktone.api.operations.DtDesktopPoolOperations;
import com.vmware.horizon.service.desktone.api.operations.DtDomainOperations;
import com.vmware.horizon.service.desktone.api.operations.DtFactoryOperations;
import com.vmware.horizon.service.desktone.api.operations.DtPoolManagerOperations;
import com.vmware.horizon.service.desktone.api.operations.DtSecurityManagerOperations;
import com.vmware.horizon.service.desktone.api.operations.DtStaticDesktopPatternOperations;
import com.vmware.horizon.service.desktone.api.operations.DtVirtualMachineOperations;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

/**
 * The DaaS API service and its operations, the beans of the launcher's /SAAS context, against
 * the DaaS client stand-in holding one tenant at 127.0.0.1:8443.
 */
class DesktoneApiServiceTest {

    /**
     * The same host string keys the server registration and every per-host lookup, including the
     * last error that DesktoneErrorHandler keeps.
     */
    private static final String HOST = "127.0.0.1";
    @TempDir
    static Path home;
    private static Launcher launcher;
    private static ApplicationContext context;
    private static DtServer server;
    private static DesktoneAPIService service;

    @BeforeAll
    static void tenant() throws Exception {
        // Started once for the class; the context and service taken from it are reused by every
        // test.
        launcher = Launcher.start(home.toFile(), 0);
        context = launcher.getSpringContext("/SAAS");
        service = context.getBean(DesktoneAPIService.class);
        // These credentials are the ones registered for login: domain TENANTADMIN, user admin,
        // password secret.
        server = DtServer.register(HOST + ":8443", "TENANTADMIN", "admin", "secret");
        DtDomain corp = server.getSecurityManager().addDomain("corp");
        DtUser alice = corp.addUser("u1", "alice", "cn=alice,dc=corp");
        corp.addUser("u2", "bob", "cn=bob,dc=corp");
        // Only alice belongs to eng, so only she is entitled to the static pool; bob is in no
        // group.
        DtGroup eng = corp.addGroup("g1", "eng").addMember(alice);
        // Pattern type S with false as the last argument; p2 below passes D and true, and
        // isPoolSessionBased reports true for p2.
        DtPool statics = new DtPool(server, "p1", "Static desktops", "corp", DtPatternType.S, false).entitle(eng);
        statics.addPattern(new DtStaticDesktopPattern(server, "d1", "desk-1", new DtVirtualMachine(server, "vm1", "desk-1", false)));
        server.getPoolManager().addPool(statics);
        // PCOIP is listed first and twice, and getDefaultPoolProtocol still returns PCOIP.
        server.getPoolManager().addPool(new DtPool(server, "p2", "Apps", "corp", DtPatternType.D, true)
                .setProtocols(DtDisplayProtocol.PCOIP, DtDisplayProtocol.PCOIP, DtDisplayProtocol.RDP));
    }

    @AfterAll
    static void close() throws Exception {
        launcher.stop();
    }

    @Test
    void assignsAStaticDesktopAndPowersItOn() throws Exception {
        TenantStateId tenant = new TenantStateId("t-g1", "c1");
        // The admin domain is upper-cased before login.
        service.initialize(tenant, HOST, 8443, "tenantadmin", "admin", "secret");

        // The factory returns the pool manager held for this tenant and host after initialize.
        DtPoolManager poolManager = context.getBean(DtFactoryOperations.class).getDtPoolManager(tenant, HOST);
        DtPoolManagerOperations poolOps = context.getBean(DtPoolManagerOperations.class);
        DtDesktopPoolOperations pools = context.getBean(DtDesktopPoolOperations.class);
        Collection<DtPool> all = poolOps.getDesktopPools(tenant, HOST, poolManager);
        assertEquals(2, all.size());
        DtPool apps = all.stream().filter(p -> "p2".equals(p.getId())).findFirst().orElseThrow();
        assertTrue(pools.isPoolSessionBased(tenant, HOST, apps));
        assertEquals(DtDisplayProtocol.PCOIP, pools.getDefaultPoolProtocol(tenant, HOST, apps));
        // No default protocol on the static pool: BLAST.
        assertEquals(DtDisplayProtocol.BLAST, pools.getDefaultPoolProtocol(tenant, HOST, all.iterator().next()));

        // Users reach pools through group entitlement: alice gets p1 through eng, and bob gets an
        // empty collection rather than a missing key.
        Map<String, Collection<DtPool>> byUser = poolOps.getDesktopPoolOfUsers(tenant, HOST, poolManager, List.of("alice", "bob"));
        assertEquals(List.of("p1"), byUser.get("alice").stream().map(DtPool::getId).toList());
        assertTrue(byUser.get("bob").isEmpty());

        DtStaticDesktopPattern desktop = poolOps.getStaticDesktopFromPool(tenant, HOST, poolManager, "p1", "alice");
        // A second lookup returns the same object, so the static desktop is kept per pool and
        // user.
        assertSame(desktop, poolOps.getStaticDesktopFromPool(tenant, HOST, poolManager, "p1", "alice"));
        DtStaticDesktopPatternOperations desktops = context.getBean(DtStaticDesktopPatternOperations.class);
        assertEquals("desk-1", desktops.getName(tenant, HOST, desktop));
        // Assigned users are looked up within domain corp.
        assertEquals(List.of("alice"), desktops.getAssignedUsers(tenant, HOST, desktop, "corp").stream().map(DtUser::getName).toList());

        DtVirtualMachine vm = desktops.getVirtualMachine(tenant, HOST, desktop);
        DtVirtualMachineOperations vms = context.getBean(DtVirtualMachineOperations.class);
        DesktoneErrorHandler errors = context.getBean(DesktoneErrorHandler.class);
        // The first power-on succeeds and leaves no error recorded for the host.
        assertTrue(vms.performOperation(tenant, HOST, vm, DtVMPowerOperation.POWER_ON));
        assertNull(errors.getLastDesktoneAPIError(HOST));
        // Powering on a running VM is refused and the refusal is kept for the host.
        assertFalse(vms.performOperation(tenant, HOST, vm, DtVMPowerOperation.POWER_ON));
        // The error is read by host alone, not by tenant.
        assertNotNull(errors.getLastDesktoneAPIError(HOST));
    }

    @Test
    void refusedAssignmentAndBadLoginAndUninitializedTenant() throws Exception {
        // A separate tenant id keeps this failed login apart from the sessions of the other tests.
        TenantStateId tenant = new TenantStateId("t-g1-errors", "c1");
        assertThrows(DesktoneAuthenticationException.class,
                () -> service.initialize(tenant, HOST, 8443, "TENANTADMIN", "admin", "wrong"));
        // Nothing was cached for the failed login.
        assertThrows(IllegalStateException.class,
                () -> context.getBean(DtFactoryOperations.class).getDtPoolManager(tenant, HOST));

        service.initialize(tenant, HOST, 8443, "TENANTADMIN", "admin", "secret");
        DtPoolManager poolManager = context.getBean(DtFactoryOperations.class).getDtPoolManager(tenant, HOST);
        // Bob is not entitled to p1, so the server refuses the assignment after a good login.
        DtAPIExecuteException e = assertThrows(DtAPIExecuteException.class, () -> context.getBean(DtPoolManagerOperations.class)
                .getStaticDesktopFromPool(tenant, HOST, poolManager, "p1", "bob"));
        // The operation is reached by reflection, so the 403 arrives as DtAPIExecuteException
        // wrapping InvocationTargetException wrapping HttpClientErrorException.
        HttpClientErrorException cause = (HttpClientErrorException) ((InvocationTargetException) e.getCause()).getCause();
        assertEquals(HttpStatus.FORBIDDEN, cause.getStatusCode());
        // The refusal is also recorded as the host's last error.
        assertNotNull(context.getBean(DesktoneErrorHandler.class).getLastDesktoneAPIError(HOST));
    }

    @Test
    void logsInAgainAfterTheSessionExpired() throws Exception {
        TenantStateId tenant = new TenantStateId("t-g1-expiry", "c1");
        service.initialize(tenant, HOST, 8443, "TENANTADMIN", "admin", "secret");
        DtDomain corp = context.getBean(DtSecurityManagerOperations.class)
                .getDomains(tenant, HOST, context.getBean(DtFactoryOperations.class).getDtSecurityManager(tenant, HOST))
                .iterator().next();
        // After the server expires its sessions, the next call gets 401.
        server.expireSessions();
        // The 401 leads to one new login with the cached factory and a retry.
        assertEquals(List.of("eng"), context.getBean(DtDomainOperations.class).getUserGroups(tenant, HOST, corp)
                .stream().map(DtGroup::getName).toList());
        // A pool is fetched with a fresh session, then sessions expire again, so the retry is
        // exercised on a pool object as well as on a domain.
        DtPool statics = context.getBean(DtPoolManagerOperations.class).getDesktopPools(tenant, HOST,
                context.getBean(DtFactoryOperations.class).getDtPoolManager(tenant, HOST)).iterator().next();
        server.expireSessions();
        // The pool's getName is inherited: the retry finds it as the first call does.
        assertEquals("Static desktops", context.getBean(DtDesktopPoolOperations.class).getName(tenant, HOST, statics));
    }
}
