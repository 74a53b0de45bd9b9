/*
 * Distinct opaque pointer types for native GSS names, credentials and contexts, so LibGssApi
 * signatures cannot mix them up.
 */
package com.vmware.horizon.adapters.kerberosAdapter.ffi;

import com.sun.jna.PointerType;

public class Typedef {

    /* ----------------
     * Type Definitions
     * ---------------- */

    public static class GssNameT extends PointerType {
    }

    public static class GssCredIdT extends PointerType {
    }

    public static class GssCtxIdT extends PointerType {
    }

}
