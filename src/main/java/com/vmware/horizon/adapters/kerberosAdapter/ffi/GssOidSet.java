/*
 * JNA mirror of a native OID set: an element count and a pointer to the elements.
 */
package com.vmware.horizon.adapters.kerberosAdapter.ffi;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

public class GssOidSet extends Structure implements Structure.ByReference {
    public NativeLong count;
    public Pointer elements;
}
