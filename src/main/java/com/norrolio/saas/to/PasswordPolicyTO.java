/*
 * Holds a password policy as plain values: minimum length and character-class counts, history
 * depth, temporary-password lifetime, a limit on repeated characters, and four optional boxed
 * settings. Jackson can fill it through the no-arg constructor and setters. equals and hashCode
 * compare the same twelve fields, so two instances holding identical values are interchangeable as
 * map keys or set members.
 */
package com.norrolio.saas.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PasswordPolicyTO {

    private int minLen;

    private int minLower;

    private int minUpper;

    private int minDigit;

    private int minSpecial;

    private int history;

    private int tempPasswordTtl;

    private int maxConsecutiveIdenticalCharacters;

    /**
     * These are boxed Longs that stay null until set, so an absent value can be told apart from 0,
     * unlike the int fields, which default to 0.
     */
    private Long passwordTtlInHours, notificationThreshold, notificationInterval;

    /**
     * Boxed so that an unset value stays null rather than 0; the setter accepts null.
     */
    private Integer maxPreviousPasswordCharactersReused;

    /**
     * Leaves every int at 0 and every boxed field null; Jackson can use this no-arg constructor
     * before calling the setters.
     */
    public PasswordPolicyTO() {
    }

    /**
     * Sets only the first seven fields, through the setters; maxConsecutiveIdenticalCharacters
     * stays 0 and the four boxed fields stay null.
     */
    public PasswordPolicyTO(int minLen, int minLower, int minUpper, int minDigit, int minSpecial, int history,
                            int tempPasswordTtl) {
        this.setMinLen(minLen);
        this.setMinLower(minLower);
        this.setMinUpper(minUpper);
        this.setMinDigit(minDigit);
        this.setMinSpecial(minSpecial);
        this.setHistory(history);
        this.setTempPasswordTtl(tempPasswordTtl);
    }

    public int getMinLen() {
        return minLen;
    }

    public void setMinLen(int minLen) {
        this.minLen = minLen;
    }

    public int getMinLower() {
        return minLower;
    }

    public void setMinLower(int minLower) {
        this.minLower = minLower;
    }

    public int getMinUpper() {
        return minUpper;
    }

    public void setMinUpper(int minUpper) {
        this.minUpper = minUpper;
    }

    public int getMinDigit() {
        return minDigit;
    }

    public void setMinDigit(int minDigit) {
        this.minDigit = minDigit;
    }

    public int getMinSpecial() {
        return minSpecial;
    }

    public void setMinSpecial(int minSpecial) {
        this.minSpecial = minSpecial;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getTempPasswordTtl() {
        return tempPasswordTtl;
    }

    public void setTempPasswordTtl(int tempPasswordTtl) {
        this.tempPasswordTtl = tempPasswordTtl;
    }

    public int getMaxConsecutiveIdenticalCharacters() {
        return maxConsecutiveIdenticalCharacters;
    }

    public void setMaxConsecutiveIdenticalCharacters(int maxConsecutiveIdenticalCharacters) {
        this.maxConsecutiveIdenticalCharacters = maxConsecutiveIdenticalCharacters;
    }

    @Nullable
    public Long getPasswordTtlInHours() {
        return passwordTtlInHours;
    }

    public void setPasswordTtlInHours(@Nullable Long passwordTtlInHours) {
        this.passwordTtlInHours = passwordTtlInHours;
    }

    @Nullable
    public Long getNotificationThreshold() {
        return notificationThreshold;
    }

    public void setNotificationThreshold(@Nullable Long notificationThreshold) {
        this.notificationThreshold = notificationThreshold;
    }

    @Nullable
    public Long getNotificationInterval() {
        return notificationInterval;
    }

    public void setNotificationInterval(@Nullable Long notificationInterval) {
        this.notificationInterval = notificationInterval;
    }

    @Nullable
    public Integer getMaxPreviousPasswordCharactersReused() {
        return maxPreviousPasswordCharactersReused;
    }

    public void setMaxPreviousPasswordCharactersReused(Integer maxPreviousPasswordCharactersReused) {
        this.maxPreviousPasswordCharactersReused = maxPreviousPasswordCharactersReused;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain PasswordPolicyTO.
        if (o == null || getClass() != o.getClass())
            return false;

        PasswordPolicyTO policyTO = (PasswordPolicyTO) o;

        // EqualsBuilder handles the boxed fields without throwing: two nulls compare equal, and
        // null against a value compares unequal.
        return new EqualsBuilder()
                .append(minLen, policyTO.minLen)
                .append(minLower, policyTO.minLower)
                .append(minUpper, policyTO.minUpper)
                .append(minDigit, policyTO.minDigit)
                .append(minSpecial, policyTO.minSpecial)
                .append(history, policyTO.history)
                .append(tempPasswordTtl, policyTO.tempPasswordTtl)
                .append(maxConsecutiveIdenticalCharacters, policyTO.maxConsecutiveIdenticalCharacters)
                .append(passwordTtlInHours, policyTO.passwordTtlInHours)
                .append(notificationThreshold, policyTO.notificationThreshold)
                .append(notificationInterval, policyTO.notificationInterval)
                .append(maxPreviousPasswordCharactersReused, policyTO.maxPreviousPasswordCharactersReused)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hashes;
        // HashCodeBuilder requires both seed numbers to be odd.
        return new HashCodeBuilder(17, 37)
                .append(minLen)
                .append(minLower)
                .append(minUpper)
                .append(minDigit)
                .append(minSpecial)
                .append(history)
                .append(tempPasswordTtl)
                .append(maxConsecutiveIdenticalCharacters)
                .append(passwordTtlInHours)
                .append(notificationThreshold)
                .append(notificationInterval)
                .append(maxPreviousPasswordCharactersReused)
                .toHashCode();
    }
}
