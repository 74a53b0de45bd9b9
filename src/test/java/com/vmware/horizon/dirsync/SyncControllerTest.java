/*
 * Starts an in-memory LDAP server on a loopback port holding three people and two groups, and a
 * ServiceStandIn HTTP service that accepts one OAuth client, then drives the sync beans of the
 * Spring context between them. The single test is a chain of syncs that share one tenant state and
 * the service's stored records, so each step relies on what earlier steps pushed: a full sync, a
 * re-run, a named-group sync, a photo sync, a failsafe stop, a multi-valued mapping run and a run
 * with userPrincipalName as UID. JVM properties the run touches are saved first and put back at
 * the end, and the Kerberos configuration is then reloaded. Helpers build directory entries with
 * repeatable objectGUIDs and read attribute values out of the JSON the service returns.
 */
package com.vmware.horizon.dirsync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.admin.service.TokenValidationService;
import com.vmware.horizon.connector.model.Directory;
import com.vmware.horizon.connector.model.DirectoryCrossRef;
import com.vmware.horizon.connector.model.MOL;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.ldap.LdapCanonicalizer;
import com.vmware.horizon.directory.ldap.LdapPhotoCanonicalizer;
import com.vmware.horizon.directory.ldap.UIDAttribute;
import com.vmware.horizon.dirsync.failsafe.CheckMaxPercentTotalUsersRemoved;
import com.vmware.horizon.dirsync.failsafe.Failsafe;
import com.vmware.horizon.dirsync.failsafe.FailsafeEventException;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.HorizonConfig;
import com.vmware.horizon.dirsync.model.QueryConfig;
import com.vmware.horizon.dirsync.model.SyncActionPlan;
import com.vmware.horizon.dirsync.model.WithAlerts;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import standin.service.ServiceStandIn;

/**
 * A full sync, a sync of named groups and a photo sync read from an in-process LDAP server,
 * diffed against what the service stand-in holds and pushed to it in bulk, by the sync beans of
 * SyncControllerFactory's context; a query that finds no users is stopped by the failsafe.
 */
class SyncControllerTest {

    /**
     * Suffix of the in-memory server and base DN of the directory and its cross-reference; every
     * entry DN in the test is built under it.
     */
    static final String BASE = "dc=corp,dc=example,dc=test";
    /**
     * Group DNs; start() makes Sales hold alice and bob and Support hold only alice, and the
     * assertions on memberships depend on that split.
     */
    static final String SALES = "cn=Sales,ou=groups," + BASE;
    static final String SUPPORT = "cn=Support,ou=groups," + BASE;
    /**
     * Shared by the helpers and the test; created in start() and shut down in stop().
     */
    static InMemoryDirectoryServer ldap;
    static ServiceStandIn service;
    // JVM-wide settings this test sets (the state folder) or the directory code resets (Kerberos): put back after
    static String[] krb5 = {"java.security.krb5.conf", "java.security.krb5.realm", "java.security.krb5.kdc",
            "connector.state.directory"};
    /**
     * Parallel to krb5 by index; a null slot means the property was unset before the run, so
     * stop() clears it instead of setting it.
     */
    static String[] savedKrb5 = new String[krb5.length];

    /**
     * Saves the properties before anything below changes them, so stop() can restore the values
     * from before the class ran.
     */
    @BeforeAll
    static void start() throws Exception {
        for (int i = 0; i < krb5.length; i++) {
            savedKrb5[i] = System.getProperty(krb5[i]);
        }
        // A fresh temp folder, with "/" appended, keeps the connector state of this run apart from
        // any earlier one.
        System.setProperty("connector.state.directory", Files.createTempDirectory("state").toString() + "/");
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(BASE);
        // A null schema turns off schema checking in the in-memory server, so Active Directory
        // names such as user, group, objectGUID, memberOf and sAMAccountName are accepted without
        // definitions.
        cfg.setSchema(null);
        // Port 0 lets the system pick a free port; the test reads it back through getListenPort()
        // when it builds the Directory and its cross-reference.
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        // The bind DN and password set here must match those the Directory is given in the test,
        // or every LDAP read fails to bind.
        cfg.addAdditionalBindCredentials("cn=admin," + BASE, "adminpw");
        ldap = new InMemoryDirectoryServer(cfg);
        ldap.add("dn: " + BASE, "objectClass: domain", "dc: corp");
        ldap.add("dn: ou=people," + BASE, "objectClass: organizationalUnit", "ou: people");
        // Left empty on purpose: the failsafe step points the user query at this branch so it
        // finds no users.
        ldap.add("dn: ou=nobody," + BASE, "objectClass: organizationalUnit", "ou: nobody");
        ldap.add("dn: ou=groups," + BASE, "objectClass: organizationalUnit", "ou: groups");
        // alice gets memberOf for both groups and bob for Sales only; group() sets the matching
        // member values separately, so both sides must be changed together.
        String alice = person("alice", "Alice", "memberOf: " + SALES, "memberOf: " + SUPPORT);
        String bob = person("bob", "Bob", "memberOf: " + SALES);
        // a slip in the directory: two mail values for a single-valued attribute
        person("carol", "Carol", "mail: carol.other@corp.example.test");
        // group() receives the DNs person() returned, so member values equal the users' DNs
        // exactly.
        group(SALES, "Sales", alice, bob);
        group(SUPPORT, "Support", alice);
        // Listening starts only after all entries are loaded, so no client can see a partial tree.
        ldap.startListening();
        // Built on port 0; its real port and URL are read later through getPort() and
        // getBaseUrl(). The client id and secret registered next are the ones set on the MOL and
        // on the HorizonConfig target.
        service = new ServiceStandIn(0, "/SAAS", 3600);
        service.addClient("connector-1", "s3cret");
        service.start();
    }

    static String person(String sam, String cn, String... extra) throws Exception {
        String dn = "cn=" + cn + ",ou=people," + BASE;
        // The double colon after objectGUID marks a base64 LDIF value, so the server stores the 16
        // raw bytes guid() encoded, not the text.
        ldap.add("dn: " + dn, "objectClass: user", "objectCategory: person", "cn: " + cn,
                "sAMAccountName: " + sam, "mail: " + sam + "@corp.example.test", "distinguishedName: " + dn,
                "objectGUID:: " + guid(dn));
        for (String line : extra) {
            ldap.modify("dn: " + dn, "changetype: modify", "add: " + line.substring(0, line.indexOf(':')), line);
        }
        return dn;
    }

    static void group(String dn, String cn, String... members) throws Exception {
        // Sized for the eight header lines below plus one member line per DN; the 8 must stay
        // equal to head.length or the copy and the member loop go out of step.
        String[] lines = new String[8 + members.length];
        String[] head = {"dn: " + dn, "objectClass: group", "objectCategory: group", "cn: " + cn,
                "sAMAccountName: " + cn, "distinguishedName: " + dn, "objectGUID:: " + guid(dn),
                "canonicalName: corp.example.test/groups/" + cn};
        System.arraycopy(head, 0, lines, 0, head.length);
        for (int i = 0; i < members.length; i++) {
            lines[head.length + i] = "member: " + members[i];
        }
        ldap.add(lines);
    }

    /**
     * Builds a name-based UUID from the DN's UTF-8 bytes, so the same DN gives the same GUID on
     * every run, and packs its two longs big-endian into 16 bytes; base64 of 16 bytes is 24
     * characters.
     */
    static String guid(String dn) {
        UUID u = UUID.nameUUIDFromBytes(dn.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(
                ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array());
    }

    /**
     * Both servers are stopped before the properties are restored.
     */
    @AfterAll
    static void stop() throws Exception {
        service.stop();
        // true also closes client connections still open against the server.
        ldap.shutDown(true);
        for (int i = 0; i < krb5.length; i++) {
            if (savedKrb5[i] == null) {
                System.clearProperty(krb5[i]);
            } else {
                System.setProperty(krb5[i], savedKrb5[i]);
            }
        }
        // Rebuilds the cached Kerberos configuration from the restored properties, so later tests
        // in the JVM do not keep whatever this run's directory code loaded.
        sun.security.krb5.Config.refresh();
    }

    /**
     * Builds a sync config: one user query on userBase mapping sAMAccountName to userName and mail
     * to email, with the email mapping at index 1, which the multi-valued step relies on. The
     * first group DN starts the group query and each further DN is added as another query;
     * groupDns needs at least one entry or groupDns[0] throws.
     */
    static Config config(String userBase, String... groupDns) {
        QueryConfig users = SyncUtil.createQueryConfigWithOneQuery(userBase);
        users.getAttributeMappings().add(SyncUtil.createPassThroughMapping("sAMAccountName", "userName"));
        users.getAttributeMappings().add(SyncUtil.createPassThroughMapping("mail", "email"));
        QueryConfig groups = SyncUtil.createQueryConfigWithOneQuery(groupDns[0]);
        for (int i = 1; i < groupDns.length; i++) {
            groups.getQueries().add(groupDns[i]);
        }
        groups.getAttributeMappings().add(SyncUtil.createPassThroughMapping("cn", "groupName"));
        groups.getAttributeMappings().add(SyncUtil.createPassThroughMapping("distinguishedName", "distinguishedName"));
        Failsafe removals = new Failsafe();
        removals.setCheck(new CheckMaxPercentTotalUsersRemoved());
        // At 50 the check lets 1 of 2 users removed through but stops an empty user branch, which
        // would remove 2 of 2, i.e. 100%.
        removals.setThreshold(50);
        Config config = new Config();
        config.setUserQueryConfig(users);
        config.setGroupQueryConfig(groups);
        config.setFailsafes(Collections.singletonList(removals));
        return config;
    }

    @Test
    void syncsUsersGroupsAndMembershipsToTheServiceAndStopsOnAnEmptyUserQuery() throws Exception {
        // the context SyncControllerFactory makes, from its own Spring file
        try (ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("spring/library-spring-context.xml")) {
            // The same tenant id and State object serve every sync below; the State is changed
            // later when its Directory gets a UID attribute.
            TenantStateId tenant = new TenantStateId("acme", "connector-1");
            State state = ctx.getBean(StateService.class).getState(tenant, true);
            // The MOL credentials match the client registered on the service in start().
            MOL mol = new MOL();
            mol.setUrl(service.getBaseUrl());
            mol.setClientId("connector-1");
            mol.setClientSecret("s3cret");
            state.setMol(mol);
            Directory directory = new Directory();
            directory.setHost("127.0.0.1");
            directory.setPort(ldap.getListenPort());
            directory.setBaseDN(BASE);
            directory.setBindDN("cn=admin," + BASE);
            directory.setBindPassword("adminpw");
            directory.setConfigured(true);
            // One cross-reference sends domain corp.example.test to this same loopback server and
            // base DN.
            directory.setCrossRefs(new HashSet<>(Collections.singletonList(new DirectoryCrossRef(
                    "corp.example.test", BASE, "127.0.0.1", ldap.getListenPort(), BASE, "CORP"))));
            directory.setIsCrossRefConfigured(true);
            state.setDirectory(directory);
            // The target the sync pushes to: the service URL and the OAuth client registered on
            // it.
            HorizonConfig target = new HorizonConfig();
            target.setServiceUrl(service.getBaseUrl());
            target.setOAuth2ClientId("connector-1");
            target.setOAuth2ClientSecret("s3cret");
            target.setClientId("1.0");

            // the suite tokens the push checks are verified with the service's key
            ctx.getBean(TokenValidationService.class).initializeSuiteTokenConfiguration("http://127.0.0.1:" + service.getPort());
            LdapCanonicalizer ldapCanonicalizer = ctx.getBean(LdapCanonicalizer.class);
            SyncController sync = ctx.getBean(SyncController.class);

            // People branch for users and only Sales for groups; Support is left for the
            // named-group step.
            Config config = config("ou=people," + BASE, SALES);
            WithAlerts<CanonicalDirectory> source = ldapCanonicalizer.getModel(state, config);
            WithAlerts<SyncActionPlan> done = sync.sync(tenant, source, config, target, false, null);
            // carol is left out with the validation alert; nothing failed at the service
            assertEquals(1, done.getAlerts().size(), done.getAlerts().toString());
            // The service keys records by the external id the canonicalizer assigned, so ids come
            // from the source model and paths are "users/<id>" and "groups/<id>/members/<userId>".
            String alice = idOf(source, "alice");
            String bob = idOf(source, "bob");
            assertEquals("alice", firstValue(service.getSynced("users/" + alice), "userName"));
            assertNotNull(service.getSynced("users/" + bob));
            // Two users, alice and bob; carol, held back by the validation alert, is not created.
            assertEquals(2, count("users"));
            String sales = idOf(source, "Sales");
            assertEquals("Sales", firstValue(service.getSynced("groups/" + sales), "groupName"));
            assertNotNull(service.getSynced("groups/" + sales + "/members/" + alice));
            assertNotNull(service.getSynced("groups/" + sales + "/members/" + bob));

            // the sync reads back what it pushed: a second run has nothing to do
            done = sync.sync(tenant, ldapCanonicalizer.getModel(state, config), config, target, false, null);
            // The model is read again from the unchanged LDAP tree, and the diff against the
            // service's copy comes out empty for objects and memberships.
            assertEquals(0, done.getResult().getObjectSyncActions().size());
            assertEquals(0, done.getResult().getMembershipSyncActions().size(), done.getResult().getMembershipSyncActions().toString());

            // the named group only: Support and alice's membership in it are added, Sales is untouched
            Config support = config("ou=people," + BASE, SUPPORT);
            // The model is built from the Support config, so Support is in it and can be found by
            // idOf below.
            WithAlerts<CanonicalDirectory> supportSource = ldapCanonicalizer.getModel(state, support);
            // Only the DN in the list is synced, which is why Sales keeps bob below.
            sync.syncGroupsNow(tenant, supportSource, support, target, null, Collections.singletonList(SUPPORT));
            String supportId = idOf(supportSource, "Support");
            assertEquals("Support", firstValue(service.getSynced("groups/" + supportId), "groupName"));
            assertNotNull(service.getSynced("groups/" + supportId + "/members/" + alice));
            // bob is in Sales only, so no membership of his is added to Support.
            assertNull(service.getSynced("groups/" + supportId + "/members/" + bob));
            // The Sales membership pushed by the first sync is untouched by the named-group run.
            assertNotNull(service.getSynced("groups/" + sales + "/members/" + bob));

            // photo sync: alice's photo, read from thumbnailPhoto, goes out as an update of alice only
            byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00, 0x42, (byte) 0xFF, (byte) 0xD9};
            // The photo is added as binary thumbnailPhoto on alice's entry only.
            ldap.modify("cn=Alice,ou=people," + BASE, new com.unboundid.ldap.sdk.Modification(
                    com.unboundid.ldap.sdk.ModificationType.ADD, "thumbnailPhoto", photo));
            // Same user and group queries as the first sync, with the photo mappings added next.
            Config photos = config("ou=people," + BASE, SALES);
            // the photo attribute is fetched when a mapping names it; its checksum is what the service compares
            photos.getUserQueryConfig().getAttributeMappings().add(SyncUtil.createPassThroughMapping("thumbnailPhoto", "thumbnailPhoto"));
            photos.getUserQueryConfig().getAttributeMappings().add(SyncUtil.createPassThroughMapping("userPhotoChecksum", "userPhotoChecksum"));
            // Photos are read by their own canonicalizer bean and pushed by PhotoSyncController,
            // not by the SyncController used elsewhere.
            WithAlerts<CanonicalDirectory> photoSource = ctx.getBean(LdapPhotoCanonicalizer.class).getModel(state, photos);
            WithAlerts<SyncActionPlan> photoRun = ctx.getBean(PhotoSyncController.class).sync(tenant,
                    photoSource, photos, target, false, null);
            // the photo model has no validation: carol is planned too, but a photo sync creates no users
            assertEquals(2, photoRun.getResult().getObjectSyncActions().size(), photoRun.getResult().getObjectSyncActions().toString());
            assertEquals(0, photoRun.getAlerts().size(), photoRun.getAlerts().toString());
            // Still two users: carol's planned action did not create her at the service.
            assertEquals(2, count("users"));
            // The service record of alice now carries imageData equal to the base64 of the bytes
            // written to thumbnailPhoto above.
            JSONObject aliceNow = new JSONObject(service.getSynced("users/" + alice));
            assertEquals(Base64.getEncoder().encodeToString(photo), aliceNow.optString("imageData"));
            assertNotNull(firstValue(aliceNow.toString(), "userPhotoChecksum"));

            // the mistake: a user query on an empty branch would remove every user; the failsafe stops it
            Config empty = config("ou=nobody," + BASE, SALES);
            // The exception is raised before any push, which is why the count below is unchanged.
            assertThrows(FailsafeEventException.class,
                    () -> sync.sync(tenant, ldapCanonicalizer.getModel(state, empty), empty, target, false, null));
            // No user was deleted from the service.
            assertEquals(2, count("users"));

            // The mistake: a user mapping marked multi-valued still refused carol's two mail values.
            Config multi = config("ou=people," + BASE, SALES);
            // Index 1 is the mail-to-email mapping that config() adds second.
            multi.getUserQueryConfig().getAttributeMappings().get(1).setMultiValued(true);
            done = sync.sync(tenant, ldapCanonicalizer.getModel(state, multi), multi, target, false, null);
            assertEquals(0, done.getAlerts().size(), done.getAlerts().toString());
            // carol, with both mail values, is now created next to alice and bob.
            assertEquals(3, count("users"));

            // The mistake: with userPrincipalName as UID the domain went onto the service's group
            // names, not the directory's, so every sync changed every group.
            directory.setUidAttribute(UIDAttribute.userPrincipalName);
            // Groups get a domain from canonicalName, e.g. corp.example.test/groups/Sales for
            // Sales; directory.setUidAttribute above changes the Directory already on the State,
            // so every later getModel sees it.
            multi.getGroupQueryConfig().getAttributeMappings().add(SyncUtil.createPassThroughMapping("canonicalName", "domain"));
            sync.sync(tenant, ldapCanonicalizer.getModel(state, multi), multi, target, false, null);
            assertEquals("Sales@corp.example.test", firstValue(service.getSynced("groups/" + sales), "groupName"));
            // A second full sync and then a named-group sync of Sales must each plan no object
            // actions once the names agree.
            done = sync.sync(tenant, ldapCanonicalizer.getModel(state, multi), multi, target, false, null);
            assertEquals(0, done.getResult().getObjectSyncActions().size(), done.getResult().getObjectSyncActions().toString());
            done = sync.syncGroupsNow(tenant, ldapCanonicalizer.getModel(state, multi), multi, target, null, Collections.singletonList(SALES));
            assertEquals(0, done.getResult().getObjectSyncActions().size(), done.getResult().getObjectSyncActions().toString());
        }
    }

    /** The external id the canonicalizer gave the user or group of that userName/groupName. */
    static String idOf(WithAlerts<CanonicalDirectory> model, String name) {
        for (CanonicalObject o : model.getResult().getAsList()) {
            // Groups are matched on groupName and everything else on userName; the first match
            // wins, and no match throws an AssertionError naming the value, which fails the test.
            if (name.equals(o.getOneAttributeValue(o instanceof Group ? "groupName" : "userName"))) {
                return o.getExternalId();
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Expects a JSON record with an "attributes" array of objects with "name" and "values". A null
     * record fails with the attribute name as message; an attribute not present gives null;
     * otherwise the first of its values is returned.
     */
    static String firstValue(String json, String attribute) {
        assertNotNull(json, attribute);
        JSONObject obj = new JSONObject(json);
        for (Object a : obj.getJSONArray("attributes")) {
            JSONObject attr = (JSONObject) a;
            if (attribute.equals(attr.getString("name"))) {
                return attr.getJSONArray("values").getString(0);
            }
        }
        return null;
    }

    /**
     * Number of records the service lists under a kind such as "users".
     */
    static int count(String kind) {
        return service.listSynced(kind).size();
    }
}
