package com.vmware.horizon.directory.ldap;

import java.io.File;

/**
 * The domain controller that src/test/dc/start-dc.sh starts (from .ci/run) on its own loopback
 * address (dc.gss.example.test, 127.0.7.88): MIT KDC on 88, kadmind's kpasswd on 60464 (the
 * kpasswd stand-in goes on 464 in front of it), slapd with SASL GSSAPI on 60389, realm
 * GSS.EXAMPLE.TEST, users alice (Alice-Pw-1) and carol (Carol-Old-1, under a policy of at least 8
 * characters).
 */
final class TestDc {
    static final String HOST = "dc.gss.example.test";
    static final int LDAP_PORT = 60389;
    static final String DOMAIN = "gss.example.test";
    static final String BASE = "dc=gss,dc=example,dc=test";
    static final String ADDRESS = "127.0.7.88";
    static final int KADMIND_KPASSWD_PORT = 60464;
    static final File CHANGEPW_KEYTAB = new File("/tmp/dc-gss/changepw.keytab");

    private TestDc() {
    }

    static LdapDirectoryConfig config(AuthType authType) {
        LdapDirectoryConfig c = new LdapDirectoryConfig();
        c.setHost(HOST);
        c.setPort(LDAP_PORT);
        c.setBaseDN(BASE);
        c.setAuthType(authType);
        c.setIsConfigured(true);
        return c;
    }
}
