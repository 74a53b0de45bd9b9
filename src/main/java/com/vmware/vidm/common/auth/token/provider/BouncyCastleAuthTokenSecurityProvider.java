package com.vmware.vidm.common.auth.token.provider;

import com.vmware.horizon.security.SecurityProviderHelper;

import java.security.Provider;

/**
 * The Bouncy Castle FIPS provider, set up through SecurityProviderHelper.
 */
public class BouncyCastleAuthTokenSecurityProvider implements AuthTokenSecurityProvider {

    @Override
    public Provider getProvider() {
        return SecurityProviderHelper.getJceProvider();
    }
}
