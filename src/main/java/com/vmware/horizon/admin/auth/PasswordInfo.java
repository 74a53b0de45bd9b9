/*
 * Holds the admin login record that is read from and written to JSON: the encrypted secret,
 * whether the user has set the password, and the lockout settings. Jackson skips unknown JSON
 * fields, and the two lockout getters fall back to built-in defaults when the JSON lacks them.
 */
package com.vmware.horizon.admin.auth;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * AdminApp login  credential info
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PasswordInfo {
    private String encryptedSecret;
    private boolean passwordSet;
    /**
     * These are boxed so that null can mark a value missing from the JSON, which valuesNotSet
     * reports and the getters replace with a default.
     */
    private Integer maxAttemptCount;
    private Integer attemptDelay;

    /**
     * These are the fallback values: 3 failed attempts before a lock, and a 300-second lock,
     * because the provider multiplies the delay by 1000 to get milliseconds.
     */
    private static int DEFAULT_MAX_ATTEMPTS = 3;
    private static int DEFAULT_ATTEMPT_DELAY = 300;

    public PasswordInfo() {
    }

    public PasswordInfo(String encryptedSecret, boolean passwordSet, int maxAttemptCount, int attemptDelay) {
        this.encryptedSecret = encryptedSecret;
        this.passwordSet = passwordSet;
        this.maxAttemptCount = maxAttemptCount;
        this.attemptDelay = attemptDelay;
    }

    public PasswordInfo(String encryptedSecret, boolean passwordSet) {
        this(encryptedSecret, passwordSet, DEFAULT_MAX_ATTEMPTS, DEFAULT_ATTEMPT_DELAY);
    }


    public String getEncryptedSecret() {
        return encryptedSecret;
    }

    public void setEncryptedSecret(String encryptedSecret) {
        this.encryptedSecret = encryptedSecret;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    public int getMaxAttemptCount() {
        // When the field is null, for example after reading JSON that has no maxAttemptCount, this
        // returns 3; otherwise it unboxes the stored value.
        return (maxAttemptCount == null) ? DEFAULT_MAX_ATTEMPTS : maxAttemptCount;
    }

    public void setMaxAttemptCount(int maxAttemptCount) {
        this.maxAttemptCount = maxAttemptCount;
    }

    public int getAttemptDelay() {
        return (attemptDelay == null) ? DEFAULT_ATTEMPT_DELAY : attemptDelay;
    }

    public void setAttemptDelay(int attemptDelay) {
        this.attemptDelay = attemptDelay;
    }

    @JsonIgnore
    public boolean valuesNotSet() {
        // This is true if either lockout field was absent, which the loader uses to write the
        // defaults back to the file.
        return attemptDelay == null || maxAttemptCount == null;
    }
}
