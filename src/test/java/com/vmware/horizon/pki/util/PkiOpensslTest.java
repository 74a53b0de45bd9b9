/*
 * Uses the openssl command line, once per class, to make RSA keys, a root CA, an unrelated CA, a
 * leaf CSR signed by the root and a PKCS#12 bundle, all in one temporary directory. It then feeds
 * that material through the project's PEM readers, chain-trust check, CMS signer and verifier, and
 * P12-to-BCFKS converter. makeCertificates must finish before either test, since both only read
 * the files it leaves in dir; neither test writes there, so their order does not matter.
 */
package com.vmware.horizon.pki.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.pki.util.certificate.BouncyCastleX509CertificateIO;
import com.vmware.horizon.pki.util.exception.PayloadVerificationException;
import com.vmware.horizon.pki.util.signing.BouncyCastlePayloadSigner;
import com.vmware.horizon.pki.util.signing.BouncyCastlePayloadVerifier;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** PKI input-output, chain trust, CMS and P12 to BCFKS on material made by Debian's openssl. */
class PkiOpensslTest {

    @TempDir
    static Path dir;

    private static final BouncyCastleX509CertificateIO io = new BouncyCastleX509CertificateIO();

    /**
     * Runs openssl with the given arguments, with dir as the working directory, so every file name
     * is relative to dir. stderr is merged into stdout, and all output is read before waitFor, so
     * the process cannot stall on a full pipe. A nonzero exit puts the command line and its output
     * into the IOException that fails setup.
     */
    private static void openssl(String... args) throws Exception {
        // The arguments are shifted by one behind the program name, e.g. ("x509", "-req") becomes
        // ["openssl", "x509", "-req"].
        String[] cmd = new String[args.length + 1];
        cmd[0] = "openssl";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", cmd) + ": " + out);
        }
    }

    private static String read(String name) throws IOException {
        return Files.readString(dir.resolve(name));
    }

    @BeforeAll
    static void makeCertificates() throws Exception {
        // The root gets CA:TRUE and keyCertSign, which chain validation needs before it accepts
        // this certificate as the leaf's issuer.
        openssl("req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "ca.key", "-out", "ca.pem", "-days", "2",
                "-subj", "/CN=Test Root CA", "-addext", "basicConstraints=critical,CA:TRUE", "-addext", "keyUsage=critical,keyCertSign,cRLSign");
        // A second self-signed CA that signs nothing; it serves as the trust anchor that must not
        // validate the leaf.
        openssl("req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "other.key", "-out", "other.pem", "-days", "2",
                "-subj", "/CN=Other CA", "-addext", "basicConstraints=critical,CA:TRUE");
        // -nodes leaves leaf.key unencrypted, which lets parsePemKeyPair read it without a
        // password.
        openssl("req", "-new", "-newkey", "rsa:2048", "-nodes", "-keyout", "leaf.key", "-out", "leaf.csr", "-subj", "/CN=leaf.example.test/O=Acme");
        // Signed with ca.key, so the leaf's chain ends at ca.pem; -CAcreateserial writes a serial
        // file into dir the first time.
        openssl("x509", "-req", "-in", "leaf.csr", "-CA", "ca.pem", "-CAkey", "ca.key", "-CAcreateserial", "-out", "leaf.pem", "-days", "1");
        // The bundle holds the leaf key, the leaf certificate and, through -certfile, the root.
        // This is why the BCFKS chain below has length 2.
        openssl("pkcs12", "-export", "-in", "leaf.pem", "-inkey", "leaf.key", "-certfile", "ca.pem", "-out", "leaf.p12",
                "-passout", "pass:p12-secret", "-name", "leaf");
    }

    @Test
    void readsPemChecksTheChainAndSignsCms() throws Exception {
        // The BCFIPS provider must be registered while FIPS mode is off, the setting under which
        // the rest of the test runs.
        assertEquals("BCFIPS", SecurityProviderHelper.getJceProviderName());
        assertNotNull(Security.getProvider("BCFIPS"));
        assertFalse(SecurityProviderHelper.isFipsMode());
        assertEquals(20, SecureRandomUtils.generateRandomString(20).length());

        // The CA certificates go through both getCertificateFromPem overloads, a PEM string and a
        // File, and the leaf goes through CertUtilities, so every reader must accept openssl's
        // output.
        X509Certificate ca = io.getCertificateFromPem(read("ca.pem"));
        X509Certificate leaf = CertUtilities.parsePemCertificate(read("leaf.pem"));
        X509Certificate other = io.getCertificateFromPem(new File(dir.toFile(), "other.pem"));
        KeyPair leafKeys = CertUtilities.parsePemKeyPair(read("leaf.key"));
        // Equal public keys prove that leaf.key belongs to leaf.pem.
        assertEquals(leaf.getPublicKey(), leafKeys.getPublic());
        // Writing the certificate back to PEM and parsing it again must give an equal certificate.
        assertEquals(leaf, CertUtilities.parsePemCertificate(CertUtilities.convertCertToPemFormat(leaf)));

        PKCS10CertificationRequest csr = CsrUtilities.parsePemAsCsr(read("leaf.csr"));
        assertTrue(csr.getSubject().toString().contains("CN=leaf.example.test"));
        // A CSR written by CsrUtilities must be readable by the IO class with the same subject.
        assertEquals(csr.getSubject(), io.getCertificateSigningRequestFromPem(CsrUtilities.convertCsrToPemFormat(csr)).getSubject());

        // Trust is judged against the anchor set passed third: the leaf validates under the root
        // and fails with CertificateException under the other CA.
        assertNotNull(io.verifyCertificateTrust(leaf, Collections.emptySet(), Collections.singleton(ca)));
        assertThrows(CertificateException.class, () -> io.verifyCertificateTrust(leaf, Collections.emptySet(), Collections.singleton(other)));

        byte[] data = "signed payload".getBytes(StandardCharsets.UTF_8);
        // Encapsulated signature (true) carrying the root as an extra certificate; the verifier
        // must return exactly the signed bytes.
        byte[] cms = new BouncyCastlePayloadSigner(leafKeys.getPrivate(), leaf, Collections.singletonList(ca)).sign(data, true);
        Set<X509Certificate> trusted = new HashSet<>(Collections.singleton(ca));
        assertArrayEquals(data, new BouncyCastlePayloadVerifier(trusted, io).verifySignatureAndCertificateTrust(cms));
        // Same CMS, but with the other CA as the only anchor, so chain trust fails although the
        // signature itself is intact.
        assertThrows(PayloadVerificationException.class,
                () -> new BouncyCastlePayloadVerifier(Collections.singleton(other), io).verifySignatureAndCertificateTrust(cms));
        // The mistake: a payload that no one signed passed as verified.
        byte[] unsigned = new CMSSignedDataGenerator().generate(new CMSProcessableByteArray(data), true).getEncoded();
        // A CMSSignedDataGenerator with no signer added yields signed data with zero signer infos,
        // and the verifier must reject it.
        assertThrows(PayloadVerificationException.class,
                () -> new BouncyCastlePayloadVerifier(trusted, io).verifySignatureAndCertificateTrust(unsigned));
        // Detached signature (false) made without extra certificates. verifySignature takes the
        // content separately, so bytes other than those signed must fail.
        byte[] detached = new BouncyCastlePayloadSigner(leafKeys.getPrivate(), leaf).sign(data, false);
        assertThrows(PayloadVerificationException.class,
                () -> new BouncyCastlePayloadVerifier(trusted, io).verifySignature("tampered".getBytes(StandardCharsets.UTF_8), detached));
    }

    @Test
    void convertsP12ToBcfksWithOpenssl() throws Exception {
        byte[] p12 = Files.readAllBytes(dir.resolve("leaf.p12"));
        // The P12 password opens the bundle and, as getKey shows, also protects the key stored
        // under the new alias signing.
        KeyStore bcfks = new BcKeystoreUtilities().convertFromP12ToBcFksInFipsMode("tenant-a", p12, "p12-secret", "signing");
        assertEquals("BCFKS", bcfks.getType());
        assertTrue(bcfks.isKeyEntry("signing"));
        // Two certificates: the leaf and the root that -certfile added.
        assertEquals(2, bcfks.getCertificateChain("signing").length);
        assertNotNull(bcfks.getKey("signing", "p12-secret".toCharArray()));

        // A wrong password and an empty byte array both surface as IOException.
        assertThrows(IOException.class, () -> new BcKeystoreUtilities().convertFromP12ToBcFksInFipsMode("tenant-a", p12, "wrong", "signing"));
        assertThrows(IOException.class, () -> new BcKeystoreUtilities().convertFromP12ToBcFksInFipsMode("tenant-a", new byte[0], "p12-secret", "signing"));
    }
}
