/*
 * JNA mirror of a native GSS buffer, a byte count plus a pointer. It is filled from Java bytes or
 * UTF-8 strings and read back as text or a byte array.
 */
package com.vmware.horizon.adapters.kerberosAdapter.ffi;

import com.sun.jna.Memory;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.nio.charset.Charset;

public class GssBufferDesc extends Structure {

    public NativeLong length = new NativeLong(0);
    public Pointer value = null;

    public GssBufferDesc() {
    }

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public GssBufferDesc(String s) {
        this(s.getBytes(CHARSET_UTF8));
    }

    public GssBufferDesc(byte[] bytes) {
        // Copies the bytes into newly allocated native memory owned by the Memory object.
        Memory value = new Memory(bytes.length);
        value.write(0, bytes, 0, bytes.length);
        this.length = new NativeLong(bytes.length);
        this.value = value;
    }

    @Override
    public String toString() {
        return new String(toByteArray(), CHARSET_UTF8);
    }

    public byte[] toByteArray() {
        // A null pointer reads as an empty array; otherwise length bytes are copied out.
        return value == null
                ? new byte[0]
                : value.getByteArray(0, length.intValue());
    }

}
