/*
 * Carries an admin password from the session into servlet-context attributes shared by this
 * application and the "/hc" connector context, and then uses it once for pre-authentication.
 * setPreAuthData encrypts the password and stores it under a key derived from the session id. It
 * records that key in the session and sends a cookie holding the encrypted session id, so the
 * connector, which has its own session, can rebuild the same key. getPreAuthenticatedPrincipal
 * reports "admin" while the attribute exists, getPreAuthenticatedCredentials reads and removes it,
 * and removePreAuthData clears the attributes and returns cookies that blank the SSO and connector
 * session cookies.
 */
package com.vmware.horizon.admin.auth;

import com.vmware.horizon.api.ConfigEncrypter;
import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;

import java.nio.charset.StandardCharsets;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

public class WorkspacePreAuthFilter extends AbstractPreAuthenticatedProcessingFilter {
    private static final Logger logger = LoggerFactory.getLogger(WorkspacePreAuthFilter.class);

    private static final String SSOCookieName = "HZN_ADMIN";
    private static final String ConnectorContextPath = "/hc";
    /**
     * Session attribute that holds the encrypted password between storePasswordInSession and
     * getPasswordFromSession.
     */
    private static final String PwdSessionAttribute = "hznAdminPassword";
    /**
     * Session attribute that records the context-attribute key chosen in setPreAuthData, so later
     * lookup and removal use that exact key.
     */
    private static final String preAuthAttribute = "hznPreAuth";

    private ConfigEncrypter configEncrypter;

    private String getPreAuthAttributeName(HttpServletRequest httpServletRequest) {
        return getPreAuthAttributeName(httpServletRequest, false);
    }

    /**
     * Builds "HZN_PreAuth_" plus an id. The id is the current session id, except in the "/hc"
     * context or when forceCookie is set, where it is the session id decrypted from the HZN_ADMIN
     * cookie. Example: web-access session "ABC" gives "HZN_PreAuth_ABC". The connector, with its
     * own session "XYZ" but the cookie made from "ABC", also gets "HZN_PreAuth_ABC". If no
     * matching cookie is found, the session id stays in use. getSession() creates a session when
     * none exists.
     */
    private String getPreAuthAttributeName(HttpServletRequest httpServletRequest, boolean forceCookie) {
        String attrName = httpServletRequest.getSession().getId(); // use session id as default

        // if in connector or cookie-forced mode, use the decrypted session id from the SSO cookie
        if (httpServletRequest.getCookies() != null &&
                (forceCookie || StringUtils.equals(ConnectorContextPath, httpServletRequest.getServletContext().getContextPath()))) {
            for (Cookie cookie : httpServletRequest.getCookies()) {
                if (cookie.getName().equals(SSOCookieName)) {
                    attrName = decryptPwd(cookie.getValue());
                    break;
                }
            }
        }
        return "HZN_PreAuth_" + attrName;
    }

    private Cookie buildCookie(String name, String value) {
        // Do not set max age so the cookie is a browser-session cookie.
        Cookie cookie = new Cookie(name, value);
        cookie.setHttpOnly(true);
        // Path "/" makes the cookie visible to every context on the host, including "/hc".
        cookie.setPath("/");
        cookie.setSecure(true); //Cookie is never sent in clear text protocols,including HTTP.
        return cookie;
    }

    private Cookie createSSOCookie(HttpServletRequest httpServletRequest) {
        String encryptedSessionId = encryptPwd(httpServletRequest.getSession().getId());

        return buildCookie(SSOCookieName, encryptedSessionId);
    }

    /**
     * Encrypts with the shared encrypter and wraps the result in URL-safe Base64 so that it fits
     * in a cookie value; a null from the encrypter is passed through as null.
     */
    private String encryptPwd(String pwd) {
        String encryptedPwd;

        encryptedPwd = configEncrypter.encrypt(pwd);
        if (encryptedPwd == null) {
            return null;
        }
        return Base64.encodeBase64URLSafeString(encryptedPwd.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reverses encryptPwd. Blank input, or Base64 that decodes to no bytes, returns null before
     * the encrypter is called, so callers can pass a missing attribute straight in.
     */
    private String decryptPwd(String encryptedPwd) {
        String pwd;
        byte[] encodedBytes;

        if (StringUtils.isBlank(encryptedPwd)) {
            return null;
        }
        encodedBytes = Base64.decodeBase64(encryptedPwd);
        if (encodedBytes == null || encodedBytes.length == 0) {
            return null;
        }

        pwd = configEncrypter.decrypt(new String(encodedBytes, StandardCharsets.UTF_8));
        return pwd;
    }

    public WorkspacePreAuthFilter() {
        super();
        // Every encrypt and decrypt in this class goes through this one instance.
        this.configEncrypter = ConfigEncrypterImpl.getInstance();
    }

    public void setPreAuthDataFromSession(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        String pwd;

        // getPasswordFromSession also removes the session copy, so each stored password is moved
        // into the contexts at most once.
        pwd = getPasswordFromSession(httpServletRequest);
        if (pwd != null) {
            setPreAuthData(httpServletRequest, httpServletResponse, pwd);
        }
    }

    public void setPreAuthData(HttpServletRequest httpServletRequest, HttpServletResponse response,  String pwd) {
        String encryptedPwd;
        String preAuthAttrName;
        ServletContext xcontext;

        encryptedPwd = encryptPwd(pwd);
        if (encryptedPwd != null) {
            preAuthAttrName = getPreAuthAttributeName(httpServletRequest);

            // setting pre-auth attributes in both web-access and connector contexts so that both can use same session
            httpServletRequest.getServletContext().setAttribute(preAuthAttrName, encryptedPwd);
            // The connector context is reached through getContext("/hc"); writing the value there
            // lets the connector read it without sharing this session.
            xcontext = httpServletRequest.getSession().getServletContext().getContext(ConnectorContextPath);
            xcontext.setAttribute(preAuthAttrName, encryptedPwd);

            // setting pre-auth attribute name in the session so that it can be used as index to get the pwd to set/remove it in connector context
            httpServletRequest.getSession().setAttribute(preAuthAttribute, preAuthAttrName);

            // create cookie for SSO
            response.addCookie(createSSOCookie(httpServletRequest));
        }
    }

    /**
     * Cleans up in two passes: first the key derived for the current request, then the key saved
     * in the session, because in the connector context these can differ. Returns two empty-valued
     * cookies for the caller to add to the response. The JSESSIONID cookie is scoped to "/hc/" so
     * it targets the connector's session cookie rather than this application's.
     */
    public Cookie[] removePreAuthData(HttpServletRequest httpServletRequest) {
        ServletContext xcontext;
        String preAuthAttrName;
        Cookie[] removeCookies = new Cookie[2];

        preAuthAttrName = getPreAuthAttributeName(httpServletRequest);
        httpServletRequest.getServletContext().removeAttribute(preAuthAttrName);
        xcontext = httpServletRequest.getSession().getServletContext().getContext(ConnectorContextPath);
        xcontext.removeAttribute(preAuthAttrName);

        preAuthAttrName = (String)httpServletRequest.getSession().getAttribute(preAuthAttribute);
        if (preAuthAttrName != null) {
            httpServletRequest.getServletContext().removeAttribute(preAuthAttrName);
            xcontext.removeAttribute(preAuthAttrName);
        }

        // remove attributes from session
        httpServletRequest.getSession().removeAttribute(PwdSessionAttribute);
        httpServletRequest.getSession().removeAttribute(preAuthAttribute);

        // invalidate cookies by setting empty values
        removeCookies[0] = buildCookie(SSOCookieName, "");
        removeCookies[1] = buildCookie("JSESSIONID", "");
        removeCookies[1].setPath(ConnectorContextPath + "/");

        return removeCookies;
    }

    public void storePasswordInSession(HttpServletRequest httpServletRequest) {
        String pwd;

        // Get admin password from the connector context, looked up via the session or, failing that, the SSO cookie
        pwd = getPasswordFromContext(httpServletRequest);
        if (pwd != null) {
            // The password is stored re-encrypted so that setPreAuthDataFromSession, run from
            // WorkspaceAdminSSOFilter on a later request, can move it back into the contexts.
            httpServletRequest.getSession().setAttribute(PwdSessionAttribute, encryptPwd(pwd));
        }
    }

    public String getPasswordFromContext(HttpServletRequest httpServletRequest) {
        String pwd;
        String preAuthAttrName;
        String encryptedPwd;
        ServletContext xcontext;

        if (httpServletRequest == null) {
            return null;
        }

        xcontext = httpServletRequest.getServletContext();
        // Outside "/hc" the password is read from the connector context; inside it, the current
        // context already is that context.
        if (!StringUtils.equals(ConnectorContextPath, xcontext.getContextPath())) {
            xcontext = xcontext.getContext(ConnectorContextPath);
        }

        // This is the same session key as preAuthAttribute.
        preAuthAttrName = (String)httpServletRequest.getSession().getAttribute("hznPreAuth"); // try to get from session
        if (preAuthAttrName == null) {
            preAuthAttrName = getPreAuthAttributeName(httpServletRequest, true); // force getting attr id from cookie
        }

        encryptedPwd = (String)xcontext.getAttribute(preAuthAttrName);
        // A missing attribute yields null here, and decryptPwd returns null for it.
        pwd = decryptPwd(encryptedPwd);

        return pwd;
    }

    private String getPasswordFromSession(HttpServletRequest httpServletRequest) {
        String encryptedPwd;

        encryptedPwd = (String)httpServletRequest.getSession().getAttribute(PwdSessionAttribute);
        if (StringUtils.isNotBlank(encryptedPwd)) {
            httpServletRequest.getSession().removeAttribute(PwdSessionAttribute);
            return decryptPwd(encryptedPwd);
        }
        return null;
    }

    @Override
    protected Object getPreAuthenticatedPrincipal(HttpServletRequest httpServletRequest) {
        Object attr;
        Object usernameObj = null;

        // Only the attribute's existence is checked and the value is left in place; the principal
        // is always the fixed name "admin".
        attr = httpServletRequest.getServletContext().getAttribute(getPreAuthAttributeName(httpServletRequest));
        if (attr != null) {
            usernameObj = "admin"; // associate pwd with admin for both pre-auth and SSO
        }

        return usernameObj;
    }

    @Override
    protected Object getPreAuthenticatedCredentials(HttpServletRequest httpServletRequest) {
        String encryptedPwd;
        String pwd;

        // The base class asks for the principal first, which still sees the attribute, and then
        // calls this method, which removes it; a later request with the same key is therefore not
        // pre-authenticated again.
        encryptedPwd = (String)httpServletRequest.getServletContext().getAttribute(getPreAuthAttributeName(httpServletRequest));

        // remove encrypted password so it is used only once
        httpServletRequest.getServletContext().removeAttribute(getPreAuthAttributeName(httpServletRequest));

        pwd = decryptPwd(encryptedPwd);
        return pwd;
    }
}
