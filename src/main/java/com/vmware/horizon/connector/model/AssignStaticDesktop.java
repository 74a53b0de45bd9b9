/*
 * A JSON-bound record for one static desktop assignment. It holds a static pool id and a logged-in
 * user, both marked non-null on their setters, plus a server, pattern id, desktop id and error
 * code, each of which may be null. Only getters and setters are shown, with no validation. The
 * error code and desktop id have unannotated setters, so either can be cleared with null.
 * AssignStaticDesktopData wraps this object together with tenant credentials.
 */
package com.vmware.horizon.connector.model;

import com.vmware.horizon.connector.admin.controller.json.JsonBase;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AssignStaticDesktop extends JsonBase {

    private String staticPoolId;
    private String loggedInUser;

    @Nullable
    private String desktoneServer;

    @Nullable
    private String staticDesktopPatternId;

    @Nullable
    private String staticDesktopId;

    @Nullable
    private String errorCode;

    public String getStaticPoolId() {
        return staticPoolId;
    }

    public void setStaticPoolId(@Nonnull String staticPoolId) {
        this.staticPoolId = staticPoolId;
    }

    public String getLoggedInUser() {
        return loggedInUser;
    }

    public void setLoggedInUser(@Nonnull String loggedInUser) {
        this.loggedInUser = loggedInUser;
    }

    /**
     * Returns the field unchanged. It stays null until setDesktoneServer is called, despite the
     * non-null marker on this getter.
     */
    @Nonnull
    public String getDesktoneServer() {
        return desktoneServer;
    }

    public void setDesktoneServer(@Nonnull String desktoneServer) {
        this.desktoneServer = desktoneServer;
    }

    @Nullable
    public String getStaticDesktopId() {
        return staticDesktopId;
    }

    public void setStaticDesktopId(String staticDesktopId) {
        this.staticDesktopId = staticDesktopId;
    }

    @Nullable
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setStaticDesktopPatternId(String staticDesktopPatternId) {
        this.staticDesktopPatternId = staticDesktopPatternId;
    }

    @Nullable
    public String getStaticDesktopPatternId() {
        return staticDesktopPatternId;
    }
}
