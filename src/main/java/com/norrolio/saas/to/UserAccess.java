/*
 * Mutable bean describing one access entry, typed as a client or a grant, with its name, time,
 * logos, scope text and device details. The Date timestamp and the timestamp string are set
 * separately and are never kept in step. getLogo and getLogoUrl both return the value passed to
 * setLogo. Only the scope checks and the timestamp string getter derive anything from the fields.
 */
package com.norrolio.saas.to;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserAccess {

    public enum Type {

        Client, Grant;

        /**
         * Returns the constant's own name, so Grant prints as "Grant".
         */
        @Override
        public String toString() {
            return name();
        }
    }

    private String name;
    private Type type;
    private Date timestamp;
    /**
     * Drives getHasScopeLinkText; null means there is no link text.
     */
    private String scopeLinkText;
    private String logoUrl;
    private String scopeText;
    private String scopeLogo;
    private boolean nameIsChangeable;
    private String id;
    private String deviceName;
    private String userDeviceId;
    private String timeStampString;

    public String getScopeLinkText() {
        return scopeLinkText;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date date) {
        this.timestamp = date;
    }

    @Nonnull
    public String getTimestampString() {
        // Maps an unset string to "", so callers can print the result without a null check.
        if ( null == timeStampString )
            return "";
        return timeStampString;
    }

    public void setTimeStampStr(@Nullable String str)
    {
       if ( null == str )
           this.timeStampString = "";

        this.timeStampString = str;

    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Nullable
    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(@Nullable final String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }
    
    public void setScopeLinkText(String scopeLinkText) {
        this.scopeLinkText = scopeLinkText;
    }
    public void setLogo(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    public void setScopeText(String scopeText) {
        this.scopeText = scopeText;
    }
    public void setScopeLogo(String scopeLogo) {
        this.scopeLogo = scopeLogo;
    }

    public boolean isNameIsChangeable() {
        return nameIsChangeable;
    }

    public void setNameIsChangeable( boolean nameIsChangeable) {
        this.nameIsChangeable = nameIsChangeable;
    }

    public String getLogo() {
        return logoUrl;
    }

    public String getScopeLogo() {
        return scopeLogo;
    }

    public String getScopeText() {
        return scopeText;
    }

    /**
     * True for any non-null text, the empty string included; the link-text check below follows the
     * same rule.
     */
    public boolean getHasScopeText() {
        return this.scopeText != null;
    }

    public boolean getHasScopeLinkText() {
        return this.scopeLinkText != null;
    }
}
