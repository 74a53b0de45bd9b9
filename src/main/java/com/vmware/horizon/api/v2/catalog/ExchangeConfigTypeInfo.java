/*
 * Exchange mail account settings for a configuration entry: account, server, user and sync
 * options, plus an optional SCEP profile id. The public constructor sets everything except the
 * SCEP profile id. After construction, only host, domain and the profile id can change through
 * setters. The protected no-argument constructor leaves strings and the UUID null, the flags false
 * and the day count zero.
 */
package com.vmware.horizon.api.v2.catalog;

import java.util.UUID;

public class ExchangeConfigTypeInfo extends AuthInfo {
    private String accountName;
    private String host;
    private String domain;
    private String userName;
    private String emailAddress;

    private boolean moveMailPrevented;
    private boolean sendMailFromThirdPartyApplicationPrevented;
    private boolean useSsl;
    /**
     * Taken as given with no range check, so zero or negative values are stored unchanged.
     */
    private int numberOfPastDaysToSync;
    private UUID scepProfileUuid;

    @SuppressWarnings("unused")
    protected ExchangeConfigTypeInfo() {

    }

    /**
     * The parameter order differs from the field order: user name and email come before host and
     * domain.
     */
    @SuppressWarnings("unused")
    public ExchangeConfigTypeInfo(String accountName, String userName, String emailAddress, String host,
            String domain, boolean moveMailPrevented, boolean sendMailFromThirdPartyApplicationPrevented,
            boolean useSsl, int numberOfPastDaysToSync) {
        this.accountName = accountName;
        this.userName = userName;
        this.emailAddress = emailAddress;
        this.host = host;
        this.domain = domain;
        this.moveMailPrevented = moveMailPrevented;
        this.sendMailFromThirdPartyApplicationPrevented = sendMailFromThirdPartyApplicationPrevented;
        this.useSsl = useSsl;
        this.numberOfPastDaysToSync = numberOfPastDaysToSync;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getHost() {
        return host;
    }

    public String getDomain() {
        return domain;
    }

    public boolean getMoveMailPrevented() {
        return moveMailPrevented;
    }

    public boolean getSendMailFromThirdPartyApplicationPrevented() {
        return sendMailFromThirdPartyApplicationPrevented;
    }

    public boolean getUseSsl() {
        return useSsl;
    }

    public int getNumberOfPastDaysToSync() {
        return numberOfPastDaysToSync;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public UUID getScepProfileUuid() {
        return scepProfileUuid;
    }

    public void setScepProfileUuid(UUID scepProfileUuid) {
        this.scepProfileUuid = scepProfileUuid;
    }
}
