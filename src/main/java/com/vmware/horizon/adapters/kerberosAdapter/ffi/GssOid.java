/*
 * JNA mirror of a native OID: a byte count and a pointer to the OID's encoded body, without the
 * DER tag and length. The Oid constructor strips those two header bytes and the byte-array
 * constructor stores bytes as given. toOid puts the header back to return a Java Oid.
 */
package com.vmware.horizon.adapters.kerberosAdapter.ffi;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.vmware.horizon.adapters.kerberosAdapter.ntlm.NegotiationException;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

public class GssOid extends Structure implements Structure.ByReference {

    public int length = 0;
    public Pointer elements = null;

    public GssOid() {
    }

    public GssOid(Oid oid) {
        byte[] derBytes; //DER data for the OID
        try {
            derBytes = oid.getDER();
        } catch (GSSException e) {
            // This should never occur
            throw new IllegalStateException("Unexpected excpetion encoding Oid to DER", e);
        }
        // Drops the tag and the single length byte, so an 11-byte DER encoding keeps 9 bytes.
        int valueLength = derBytes.length - 2;
        Memory valueBytes = new Memory(valueLength);
        valueBytes.write(0, derBytes, 2, valueLength);
        length = valueLength;
        elements = valueBytes;
    }

    public GssOid(byte[] gssOidBytes) {
        length = gssOidBytes.length;
        Memory elements = new Memory(length);
        elements.write(0, gssOidBytes, 0, length);
        this.elements = elements;
    }

    public Oid toOid() throws NegotiationException {

        byte[] der = new byte[this.length + 2];

        der[0] = 0x06;
        // Puts the header back: a 9-byte body becomes 11 DER bytes starting 0x06, 0x09.
        der[1] = (byte) this.length;

        byte[] value = this.elements.getByteArray(0, this.length);
        for (int i = 0; i < this.length; ++i) {
            der[i + 2] = value[i];
        }

        try {
            return new Oid(der);
        } catch (GSSException e) {
            // Parse failures surface as NegotiationException.
            throw new NegotiationException(e);
        }
    }

}
