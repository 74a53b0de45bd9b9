package com.vmware.horizon.common.api.components.oauth2.acs;

import java.util.Arrays;
import java.util.List;

/**
 * Enum that represents the supported token types.
 */
public enum TokenType
{
    TOKEN,
    ID_TOKEN,
    REFRESH;

    /**
     * Returns a fixed-size list in declaration order, so add or remove throw
     * UnsupportedOperationException. New constants are included automatically.
     */
    public static List<TokenType> getAllSupportedTokenTypes()
    {
        return Arrays.asList(TokenType.values());
    }


}
