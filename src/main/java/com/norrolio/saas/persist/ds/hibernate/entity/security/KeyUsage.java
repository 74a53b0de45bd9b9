/*
 * Key usages as bit flags. Signing is 1 and encryption is 4, so both together are 1 | 4 = 5. The
 * int value is exposed through NumericalEnum and mapped back by fromBitMask.
 */
package com.norrolio.saas.persist.ds.hibernate.entity.security;

import com.vmware.horizon.api.v2.NumericalEnum;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlType;

@XmlType
public enum KeyUsage implements NumericalEnum {
    SIGNING(1),
    ENCRYPTION(4),
    SIGNING_AND_ENCRYPTION(5),
    ;

    private final int bitMask;

    KeyUsage(int iosBitMask) {
        this.bitMask = iosBitMask;
    }

    @Override
    public int getIntValue() {
        return bitMask;
    }

    /**
     * Matches the whole mask exactly, not bit by bit: 5 gives SIGNING_AND_ENCRYPTION, but a mask
     * such as 2 or 7 returns null.
     */
    @Nullable
    public static KeyUsage fromBitMask(int mask) {
        for (KeyUsage eachKeyUsage : KeyUsage.values()) {
            if (eachKeyUsage.getIntValue() == mask) {
                return eachKeyUsage;
            }
        }

        return null;
    }
}
