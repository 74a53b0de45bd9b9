package standin.kpasswd;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.directory.api.asn1.Asn1Object;
import org.apache.directory.api.asn1.ber.Asn1Decoder;
import org.apache.directory.server.kerberos.shared.crypto.encryption.CipherTextHandler;
import org.apache.directory.server.kerberos.shared.crypto.encryption.KeyUsage;
import org.apache.directory.server.kerberos.shared.keytab.Keytab;
import org.apache.directory.server.kerberos.shared.keytab.KeytabEntry;
import org.apache.directory.shared.kerberos.codec.KerberosDecoder;
import org.apache.directory.shared.kerberos.codec.changePwdData.ChangePasswdDataContainer;
import org.apache.directory.shared.kerberos.components.EncKrbPrivPart;
import org.apache.directory.shared.kerberos.components.EncTicketPart;
import org.apache.directory.shared.kerberos.components.EncryptionKey;
import org.apache.directory.shared.kerberos.messages.ApReq;
import org.apache.directory.shared.kerberos.messages.Authenticator;
import org.apache.directory.shared.kerberos.messages.ChangePasswdData;
import org.apache.directory.shared.kerberos.messages.KrbPriv;

/**
 * Stands in for the kpasswd service of an Active Directory domain controller, in front of MIT
 * kadmind's kpasswd service. The directory code's kpasswd client sends the RFC 3244 request
 * (version 0xff80) without a target name and realm, which a Windows DC takes as a change of the
 * caller's own password and kadmind refuses as malformed (it reads that form only with a target).
 * This front opens such a request with the kadmin/changepw key from a keytab and hands the same
 * change to kadmind in the version 1 form (same ticket, authenticator and KRB-PRIV fields, the new
 * password as the KRB-PRIV data). kadmind checks and applies it; its answer goes back unchanged.
 * Requests that name a target pass through as they are. TCP only.
 */
public class KpasswdStandIn implements Closeable {

    private static final short CHANGE_PASSWORD_VERSION = 1;

    private final InetSocketAddress kadmind;
    private final File keytab;
    private final ServerSocket server;
    private final CipherTextHandler cipher = new CipherTextHandler();

    public KpasswdStandIn(InetSocketAddress listen, InetSocketAddress kadmind, File keytab) throws IOException {
        this.kadmind = kadmind;
        this.keytab = keytab;
        this.server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(listen);
        Thread acceptor = new Thread(this::accept, "kpasswd-standin");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                byte[] request = new byte[in.readInt()];
                in.readFully(request);
                byte[] reply = forward(translate(request));
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            } catch (Exception e) {
                if (!server.isClosed()) {
                    System.err.println("kpasswd stand-in: " + e);
                }
            }
        }
    }

    /** A request without a target becomes the version 1 change of the ticket's own principal. */
    byte[] translate(byte[] request) throws Exception {
        ByteBuffer buf = ByteBuffer.wrap(request);
        buf.getShort(); // message length
        short version = buf.getShort();
        byte[] apReqBytes = new byte[buf.getShort()];
        buf.get(apReqBytes);
        byte[] privBytes = Arrays.copyOfRange(request, buf.position(), request.length);
        if (version == CHANGE_PASSWORD_VERSION) {
            return request;
        }

        ApReq apReq = KerberosDecoder.decodeApReq(apReqBytes);
        EncTicketPart ticket = KerberosDecoder.decodeEncTicketPart(cipher.decrypt(
                serviceKey(apReq.getTicket().getEncPart().getEType().getValue()),
                apReq.getTicket().getEncPart(), KeyUsage.AS_OR_TGS_REP_TICKET_WITH_SRVKEY));
        Authenticator authenticator = KerberosDecoder.decodeAuthenticator(cipher.decrypt(
                ticket.getKey(), apReq.getAuthenticator(), KeyUsage.AP_REQ_AUTHNT_SESS_KEY));
        EncryptionKey key = authenticator.getSubKey() != null ? authenticator.getSubKey() : ticket.getKey();

        KrbPriv priv = KerberosDecoder.decodeKrbPriv(privBytes);
        EncKrbPrivPart part = KerberosDecoder.decodeEncKrbPrivPart(
                cipher.decrypt(key, priv.getEncPart(), KeyUsage.KRB_PRIV_ENC_PART_CHOSEN_KEY));
        ByteBuffer data = ByteBuffer.wrap(part.getUserData());
        ChangePasswdDataContainer container = new ChangePasswdDataContainer(data);
        new Asn1Decoder().decode(data, container);
        ChangePasswdData change = container.getChngPwdData();
        if (change.getTargName() != null || change.getTargRealm() != null) {
            return request;
        }

        part.setUserData(change.getNewPasswd());
        priv.setEncPart(cipher.encrypt(key, encode(part), KeyUsage.KRB_PRIV_ENC_PART_CHOSEN_KEY));
        byte[] newPriv = encode(priv);
        ByteBuffer out = ByteBuffer.allocate(6 + apReqBytes.length + newPriv.length);
        out.putShort((short) out.capacity()).putShort(CHANGE_PASSWORD_VERSION).putShort((short) apReqBytes.length);
        out.put(apReqBytes).put(newPriv);
        return out.array();
    }

    private EncryptionKey serviceKey(int etype) throws IOException {
        for (KeytabEntry entry : Keytab.read(keytab).getEntries()) {
            if (entry.getPrincipalName().startsWith("kadmin/changepw@")
                    && entry.getKey().getKeyType().getValue() == etype) {
                return entry.getKey();
            }
        }
        throw new IOException("no kadmin/changepw key of type " + etype + " in " + keytab);
    }

    private byte[] forward(byte[] request) throws IOException {
        try (Socket s = new Socket()) {
            s.connect(kadmind, 10000);
            s.setSoTimeout(10000);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(request.length);
            out.write(request);
            out.flush();
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            return reply;
        }
    }

    private static byte[] encode(Asn1Object object) throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(object.computeLength());
        object.encode(buf);
        return buf.array();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
