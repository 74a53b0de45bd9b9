/*
 * Plain holder for one login audit entry: the event, domain name and timestamp, all kept as
 * unparsed strings. It has no JSON annotations, so default names apply.
 */
package com.vmware.horizon.telemetry.rest.media;

public class LoginAuditTO {


    /**
     * It shares loginEvent and dateTime with LoginAuditTelemetry, which has no domain field.
     */
    private String loginEvent;
    private String domainName;
    private String dateTime;

    public void setLoginEvent(String loginEvent) {
        this.loginEvent = loginEvent;
    }

    public String getLoginEvent() {
        return loginEvent;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }



}
