package com.vmware.horizon.sg.util;

/**
 * Utility class:  casts and conversions that are brute force cast, but unsafe.
 */
public final class UnsafeCast {
    
    private UnsafeCast() {
        // Prevent instantiation of this utility class.
    }

    /**
     * Casts the input object to the target type without a runtime check.
     * 
     * @param o The object.
     * @return The object, but now with target type.
     * @param <T> The target type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        // Erased generics mean a wrong type fails later, with ClassCastException at the caller's
        // assignment or use.
        return (T) o;
    }
    
    /**
     * Casts the input object to the target type.
     * @param  o The object.
     * @param  clss The class of T.
     * @return The object, but now of type T.
     * @param <T> The target type.
     */
    public static <T> T castTo(Object o, Class<T> clss) {
        // Checks immediately and throws ClassCastException on a mismatch. Null passes through.
        return clss.cast(o);
    }
}
