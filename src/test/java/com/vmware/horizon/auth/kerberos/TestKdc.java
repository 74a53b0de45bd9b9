package com.vmware.horizon.auth.kerberos;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;

/**
 * One in-process Apache Kerby KDC on 127.0.0.1 (TCP, port test.kdc.port, default 60088) for the
 * Kerberos tests: realm KERBY.TEST, user alice (password alice-pw), service host/localhost whose
 * key is exported to a keytab. krb5Conf() is a krb5.conf naming it; .ci/run installs the same as
 * /etc/krb5.conf, which is where KerberosService reads it.
 */
public final class TestKdc {
    public static final String REALM = "KERBY.TEST";
    public static final String USER = "alice";
    public static final String PASSWORD = "alice-pw";
    public static final String SERVICE = "host/localhost";
    public static final int PORT = Integer.getInteger("test.kdc.port", 60088);

    private static SimpleKdcServer kdc;
    private static File dir;

    private TestKdc() {
    }

    public static synchronized void start() throws Exception {
        if (kdc != null) {
            return;
        }
        dir = Files.createTempDirectory("kerby").toFile();
        SimpleKdcServer server = new SimpleKdcServer();
        server.setWorkDir(dir);
        server.setKdcRealm(REALM);
        server.setKdcHost("127.0.0.1");
        server.setAllowUdp(false);
        server.setKdcTcpPort(PORT);
        server.init();
        server.start();
        server.createPrincipal(USER + "@" + REALM, PASSWORD);
        server.createPrincipal(SERVICE + "@" + REALM);
        server.exportPrincipal(SERVICE + "@" + REALM, keytab());
        Files.write(krb5Conf().toPath(), krb5ConfText().getBytes(StandardCharsets.UTF_8));
        kdc = server;
    }

    public static String krb5ConfText() {
        return "[libdefaults]\n default_realm = " + REALM + "\n udp_preference_limit = 1\n dns_lookup_kdc = false\n"
                + "[realms]\n " + REALM + " = {\n  kdc = 127.0.0.1:" + PORT + "\n }\n";
    }

    public static File keytab() {
        return new File(dir, "service.keytab");
    }

    public static File krb5Conf() {
        return new File(dir, "krb5-test.conf");
    }
}
