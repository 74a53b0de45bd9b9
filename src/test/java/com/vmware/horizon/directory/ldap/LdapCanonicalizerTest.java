package com.vmware.horizon.directory.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.vmware.horizon.AdapterLdapConfig;
import com.vmware.horizon.ConnectorServiceApiConfig;
import com.vmware.horizon.common.utils.system.ApplianceUtil;
import com.vmware.horizon.connector.model.Directory;
import com.vmware.horizon.connector.model.DirectoryCrossRef;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.dirsync.SyncUtil;
import com.vmware.horizon.dirsync.model.CanonicalDirectory;
import com.vmware.horizon.dirsync.model.Config;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.QueryConfig;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.dirsync.model.WithAlerts;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The forest's cross-refs, and users and groups read from an in-process LDAP server by the
 * canonicalizer bean of the directory context, into the canonical model the sync diffs.
 */
class LdapCanonicalizerTest {

    static final String BASE = "dc=corp,dc=example,dc=test";
    static InMemoryDirectoryServer server;
    static Krb5SystemProperties krb5;

    @BeforeAll
    static void startLdap() throws Exception {
        krb5 = new Krb5SystemProperties();
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(BASE);
        cfg.setSchema(null);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        cfg.addAdditionalBindCredentials("cn=admin," + BASE, "adminpw");
        // AD's root DSE names the forest root and the configuration partition holding the cross-refs
        cfg.setCustomRootDSEAttributes(Arrays.asList(new Attribute("rootDomainNamingContext", BASE), new Attribute("defaultNamingContext", BASE),
                new Attribute("configurationNamingContext", "cn=Configuration," + BASE)));
        server = new InMemoryDirectoryServer(cfg);
        server.add("dn: " + BASE, "objectClass: domain", "dc: corp");
        server.add("dn: cn=Configuration," + BASE, "objectClass: container", "cn: Configuration");
        String crossRef = "cn=CORP,cn=Configuration," + BASE;
        server.add("dn: " + crossRef, "objectClass: crossRef", "cn: CORP", "distinguishedName: " + crossRef,
                "objectGUID:: " + guid(crossRef), "nCName: " + BASE, "dnsRoot: corp.example.test", "nETBIOSName: CORP");
        server.add("dn: ou=people," + BASE, "objectClass: organizationalUnit", "ou: people");
        server.add("dn: ou=groups," + BASE, "objectClass: organizationalUnit", "ou: groups");
        String dn = "cn=Sales,ou=groups," + BASE;
        // AD keeps memberOf on the members itself; the in-memory server does not, so it is written
        String alice = person("alice", "Alice", "memberOf: " + dn);
        String bob = person("bob", "Bob", "memberOf: " + dn);
        // a slip in the directory: two mail values for a single-valued attribute
        person("carol", "Carol", "mail: carol.other@corp.example.test");
        server.add("dn: " + dn, "objectClass: group", "objectCategory: group", "cn: Sales", "sAMAccountName: Sales",
                "distinguishedName: " + dn, "member: " + alice, "member: " + bob,
                "objectGUID:: " + guid(dn));
        server.startListening();
    }

    static String person(String sam, String cn, String extra) throws Exception {
        String dn = "cn=" + cn + ",ou=people," + BASE;
        server.add("dn: " + dn, "objectClass: user", "objectCategory: person", "cn: " + cn,
                "sAMAccountName: " + sam, "mail: " + sam + "@corp.example.test", "distinguishedName: " + dn,
                "objectGUID:: " + guid(dn), extra);
        return dn;
    }

    static String guid(String dn) {
        UUID u = UUID.nameUUIDFromBytes(dn.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(
                ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array());
    }

    @AfterAll
    static void stopLdap() throws Exception {
        server.shutDown(true);
        krb5.restore();
    }

    @Test
    void readsTheSyncedGroupAndItsMembers() throws Exception {
        Directory directory = new Directory();
        directory.setHost("127.0.0.1");
        directory.setPort(server.getListenPort());
        directory.setBaseDN(BASE);
        directory.setBindDN("cn=admin," + BASE);
        directory.setBindPassword("adminpw");
        directory.setConfigured(true);
        // the domain of the forest, as the cross-ref lookup stores it (also by its DN); its DC is the local server
        DirectoryCrossRef corp = new DirectoryCrossRef("corp.example.test", BASE, "127.0.0.1", server.getListenPort(), BASE, "CORP");
        directory.setCrossRefs(new HashSet<>(Collections.singletonList(corp)));
        directory.setCrossRefMap(Collections.singletonMap(BASE, corp));
        directory.setIsCrossRefConfigured(true);
        State state = new State();
        state.setDirectory(directory);

        QueryConfig users = SyncUtil.createQueryConfigWithOneQuery("ou=people," + BASE);
        users.getAttributeMappings().add(SyncUtil.createPassThroughMapping("sAMAccountName", "userName"));
        users.getAttributeMappings().add(SyncUtil.createPassThroughMapping("mail", "email"));
        QueryConfig groups = SyncUtil.createQueryConfigWithOneQuery("cn=Sales,ou=groups," + BASE);
        groups.getAttributeMappings().add(SyncUtil.createPassThroughMapping("cn", "groupName"));
        Config config = new Config();
        config.setUserQueryConfig(users);
        config.setGroupQueryConfig(groups);

        try (AnnotationConfigApplicationContext hc = new AnnotationConfigApplicationContext()) {
            // the /hc context: the directory and connector configurations, with the appliance network
            // bean the site-aware DC lookup needs
            hc.register(AdapterLdapConfig.class, ConnectorServiceApiConfig.class, ApplianceUtil.class);
            // beans are made when first asked for: only the directory part is wanted here
            hc.addBeanFactoryPostProcessor(bf -> {
                for (String name : bf.getBeanDefinitionNames()) {
                    bf.getBeanDefinition(name).setLazyInit(true);
                }
            });
            hc.refresh();
            // the forest's domains, as read when a directory's domains are added
            LdapDirectoryConfig forest = new LdapDirectoryConfig();
            forest.setHost("127.0.0.1");
            forest.setPort(server.getListenPort());
            forest.setBaseDN(BASE);
            forest.setBindDN("cn=admin," + BASE);
            forest.setBindPassword("adminpw");
            LdapCrossRef crossRef = hc.getBean(LdapCrossRefService.class).fetchUnverifiedLdapCrossRefObjects(forest).iterator().next();
            assertEquals(Arrays.asList("corp.example.test", "CORP", BASE), Arrays.asList(crossRef.getHost(),
                    crossRef.getNetBiosName(), crossRef.getForestDn().toString()));

            LdapCanonicalizer canonicalizer = hc.getBean("ldapCanonicalizer", LdapCanonicalizer.class);
            WithAlerts<CanonicalDirectory> model = canonicalizer.getModel(state, config);
            CanonicalDirectory dir = model.getResult();
            assertEquals(1, model.getAlerts().size(), model.getAlerts().toString());
            Group sales = (Group) dir.getAsList().stream().filter(o -> o instanceof Group).findFirst().orElse(null);
            assertNotNull(sales);
            // alice and bob are members of Sales themselves, and already read by the user query
            assertEquals(Arrays.asList(Group.DIRECT, Group.DIRECT), new ArrayList<>(sales.getMemberExternalIds().values()));
            // carol is left out of the sync with an alert, the others are in
            assertEquals(2, dir.getAsList().stream().filter(o -> o instanceof User).count());
        }
    }
}
