/*
 * Supported key sizes in bits. Each size is exposed as its int value through NumericalEnum and is
 * mapped back from a bit count by fromValue.
 */
package com.norrolio.saas.persist.ds.hibernate.entity.security;

import com.vmware.horizon.api.v2.NumericalEnum;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlType;

@XmlType
public enum KeySize implements NumericalEnum {
    BITS_1024(1024),
    BITS_2048(2048),
    ;

    private final int bits;

    KeySize(int bits) {
        this.bits = bits;
    }

    @Override
    public int getIntValue() {
        return bits;
    }

    /**
     * Linear scan for an exact bit count; any size not listed, such as 4096, returns null.
     */
    @Nullable
    public static KeySize fromValue(int value) {
        for (KeySize eachKeySize : KeySize.values()) {
            if (eachKeySize.getIntValue() == value) {
                return eachKeySize;
            }
        }
        
        return null;
    }
}
