package com.vmware.vidm.common.auth.token.provider;

import java.security.Provider;

/**
 * The JCE provider token signatures are checked with.
 */
public interface AuthTokenSecurityProvider {

    Provider getProvider();
}
