package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.ds.hibernate.entity.Users;

/**
 * Service that encrypts, decrypts, and stores activation codes
 *
 *
 */
public interface ActivationCodeService {

    /**
     * Counterpart of getAndDecryptActivationCode, which reads back what this sets on the same
     * user.
     */
    void encryptAndSetActivationCode(Users user, String activationCode);

    String getAndDecryptActivationCode(Users user);
}
