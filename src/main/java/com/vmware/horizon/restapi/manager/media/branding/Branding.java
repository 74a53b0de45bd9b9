/*
 * Groups the user portal, mobile, login page and desktop experience branding sections into one
 * resource published under the MEDIA_TYPE_NAME media type. The two- and four-argument constructors
 * chain into the three-argument one, which in turn chains into the private no-arg constructor. The
 * reset URI is not kept in a field: it is stored as an inherited link under
 * REL_RESET_CUSTOM_BRANDING and read back by that same relation name.
 */
package com.vmware.horizon.restapi.manager.media.branding;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.validation.Valid;

public class Branding extends AbstractMediaType {

    private UserPortal userPortal;
    private Mobile mobile;
    @Valid private LoginPage loginPage;
    /**
     * Jackson leaves desktopExperience out of the JSON when it is null, which is its value after
     * the two- and three-argument constructors.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private DesktopExperience desktopExperience;

    private Branding() {
        super();
    }

    public Branding(UserPortal userPortal, Mobile mobile) {
        this(userPortal, mobile, null);
        this.userPortal = userPortal;
        this.mobile = mobile;
    }

    public Branding(UserPortal userPortal, Mobile mobile, LoginPage loginPage) {
        this();
        this.userPortal = userPortal;
        this.mobile = mobile;
        this.loginPage = loginPage;
    }

    public Branding(UserPortal userPortal, Mobile mobile, LoginPage loginPage, DesktopExperience desktopExperience) {
        this(userPortal, mobile, loginPage);
        this.desktopExperience = desktopExperience;
    }

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.branding+json";

    public static final String REL_RESET_CUSTOM_BRANDING = "hw-reset-branding";

    public UserPortal getUserPortal() {
        return userPortal;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public LoginPage getLoginPage() {
        return loginPage;
    }

    public DesktopExperience getDesktopExperience() {
        return desktopExperience;
    }

    public void setResetCustomBrandingUri(URI uri) {
        addLink(REL_RESET_CUSTOM_BRANDING, new Link(uri));
    }

    @JsonIgnore
    public URI getResetCustomBrandingUri() {
        return getUri(REL_RESET_CUSTOM_BRANDING);
    }

}
