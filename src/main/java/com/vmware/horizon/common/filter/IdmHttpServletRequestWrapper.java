/*
 * Lets a request parameter named locale choose the request's locale, falling back to the wrapped
 * request's own locale when that parameter is absent or empty.
 */
package com.vmware.horizon.common.filter;

import com.google.common.annotations.VisibleForTesting;

import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.lang3.StringUtils;

public class IdmHttpServletRequestWrapper extends HttpServletRequestWrapper {
    private static final String REQUEST_PARAM_LOCALE = "locale";
    private final ServletRequest request;

    public IdmHttpServletRequestWrapper(ServletRequest request) {
        // Throws ClassCastException unless the request is an HttpServletRequest.
        super((HttpServletRequest) request);
        this.request = request;
    }

    @Override
    public Locale getLocale() {
        String locale = request.getParameter(REQUEST_PARAM_LOCALE);
        // For example, locale=fr-CA yields Locale fr_CA.
        return StringUtils.isEmpty(locale) ? getLocaleFromParent() : Locale.forLanguageTag(locale); 
    }

    /**
     * Kept as a separate method so tests can replace the parent's locale.
     */
    @VisibleForTesting
    Locale getLocaleFromParent() {
        return super.getLocale();
    }
}
