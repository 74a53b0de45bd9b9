/*
 * Validates a client's Kerberos ticket as a privileged action. run first reorders two mechanism
 * entries in the token when 22 fixed bytes sit at offset 24. It then accepts the token through a
 * context from the shared GSSManager and returns the initiator's name in a
 * KerberosTicketValidation.
 */
package com.vmware.horizon.adapters.kerberosAdapter;

import com.google.common.annotations.VisibleForTesting;

import java.security.PrivilegedExceptionAction;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;

public class KerberosValidateAction implements PrivilegedExceptionAction<KerberosTicketValidation> {
    /**
     * Static, so every instance uses the same manager, and setGSSManager replaces it for all later
     * runs.
     */
    private static GSSManager gssManager = GSSManager.getInstance();

    private byte[] kerberosTicket;

    public KerberosValidateAction(byte kerberosTicket[]) {
        this.kerberosTicket = kerberosTicket;
    }

    @VisibleForTesting
    public static void setGSSManager(GSSManager manager) {
        gssManager = manager;
    }

    @Override
    public KerberosTicketValidation run() throws Exception {
        // Accepting the security context validates the ticket on the server side.
        GSSName gssName = null;
        // A null credential lets the context accept with the manager's default acceptor
        // credentials.
        GSSContext context = gssManager.createContext((GSSCredential) null);
        try {
            // Overwrites the field with the reordered token; a repeated run leaves it unchanged
            // because the swapped bytes no longer match.
            kerberosTicket = tweakJdkRegression(kerberosTicket);
            byte[] token = context.acceptSecContext(kerberosTicket, 0, kerberosTicket.length);

            if (!context.isEstablished()) {
                // The exchange is not finished yet, so the output token is handed to the caller
                // inside the exception.
                throw new ContinueNeededException(token);
            }
            gssName = context.getSrcName();
            if (gssName == null) {
                throw new Exception("GSSContext name of the context initiator is null");
            }
        } finally {
            // Runs on every path, including both throws above, so the context is always released.
            context.dispose();
        }
        // gssName is non-null here because the null case threw earlier.
        return new KerberosTicketValidation(gssName.toString());
    }

    private byte[] tweakJdkRegression(byte[] token) throws GSSException {
        // If the token lists the Microsoft Kerberos OID before the standard Kerberos 5 OID,
        // swap the two 11-byte OID entries so the standard one comes first.
        if ( token == null || token.length < 48 ) {
            // Shorter tokens cannot hold the 22 compared bytes at indexes 24 through 45, so they
            // pass through untouched.
            return token;
        }

        final int kerb5OID[] = { 0x06, 0x09, 0x2a, 0x86, 0x48, 0x82, 0xf7,
                0x12, 0x01, 0x02, 0x02, 0x06, 0x09, 0x2a, 0x86, 0x48, 0x86,
                0xf7, 0x12, 0x01, 0x02, 0x02 };

        for ( int i = 0; i < kerb5OID.length; i++ ) {
            // Any single mismatch leaves the token as it is.
            if ( (byte) kerb5OID[i] != token[i + 24]/* 24: Index at which the MechTypeList starts in the Token */){
                return token;
            }
        }

        byte[] nt = new byte[token.length];
        System.arraycopy(token, 0, nt, 0, 24);
        // Bytes 24–34 and 35–45 trade places; for a 60-byte token, bytes 0–23 and 46–59 stay where
        // they are.
        System.arraycopy(token, 24+11, nt, 24, 11);
        System.arraycopy(token, 24, nt, 24 + 11, 11);
        // Copies the rest from index 46 onward, which is token.length - 46 bytes.
        System.arraycopy(token, 46, nt, 46, token.length - 24 - 11 - 11);
        return nt;
    }
}
