package com.vmware.horizon.common.filter;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.common.context.TenantContext;
import com.vmware.horizon.common.tenant.utils.TenantRequestUtils;
import com.vmware.vidm.common.tracing.IdmXRay;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("TenantContextFilter")
public class TenantContextFilter implements Filter {
    private static final Logger log = Logger.getLogger(TenantContextFilter.class);

    @Autowired
    private TenantRequestUtils tenantRequestUtils;

    @Autowired
    private TenantContext tenantContext;

    @Autowired(required = false)
    private IdmXRay idmXRay;

    @VisibleForTesting
    TenantContextFilter(TenantRequestUtils tenantRequestUtils, TenantContext tenantContext, IdmXRay idmXRay) {
        this.tenantRequestUtils = tenantRequestUtils;
        this.tenantContext = tenantContext;
        this.idmXRay = idmXRay;
    }

    public TenantContextFilter() {

    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void destroy() {
        // perform necessary cleanup here
        TenantContext.clear();
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException {

        HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
        HttpServletResponse httpServletResponse = (HttpServletResponse) servletResponse;

        // Populate the tenant context with the request's hostname, port and tenantId.
        TenantContext.clear();
        TenantContext.setHostname(tenantRequestUtils.getHostname(httpServletRequest));
        TenantContext.setPort(tenantRequestUtils.getPort(httpServletRequest));
        String requestTenantId = tenantRequestUtils.getTenantId(httpServletRequest);

        if (tenantRequestUtils.isSessionTenantDifferentThanRequestTenant(httpServletRequest)) {
            log.info("Session mismatch. request tenantId (" + requestTenantId + ") "
                    + " does not match session tenantId ("
                    + tenantRequestUtils.getSessionTenantId(httpServletRequest)
                    + "). Invalidating session for request: "
                    + httpServletRequest.getRequestURL().toString()
                    + " with query string:"
                    + httpServletRequest.getQueryString());
            httpServletRequest.getSession().invalidate();
        }

        TenantContext.setTenantId(requestTenantId);
        tenantRequestUtils.setSessionTenantId(httpServletRequest, requestTenantId);
        tenantRequestUtils.updateTenantIdCookie(httpServletRequest, httpServletResponse, tenantContext);
        recordTenantId(tenantContext.getTenantId());

        filterChain.doFilter(servletRequest, servletResponse);

        // A filter down the chain may have changed the tenantId for the request. If that's the case
        // then we want to update the tenantId cookie to reflect the request's new tenantId.
        // Note that the filter chain may change the tenantId to null. In that case we'll want
        // to remove the cookie.
        if (tenantIdHasBeenUpdated(requestTenantId)) {
            recordTenantId(tenantContext.getTenantId()); // Update X-Ray annotation
            if (!httpServletResponse.isCommitted()) {
                tenantRequestUtils.updateTenantIdCookie(httpServletRequest, httpServletResponse, tenantContext);
            } else if (requestTenantId != null) {
                // This is actually an error condition because the filter chain changed the tenantId but we
                // can't let the browser know because the response has already been committed. We know the
                // filter chain changed the tenantId if getTenantId() returns a tenantId that does not
                // match the requestTenantId that we saved before invoking the filter chain.
                log.debug("TenantId was changed by filter chain but tenantId cookie couldn't be "
                        + "updated because the response has already been committed. Before filter chain"
                        + " tenantId=\"" + requestTenantId
                        + "\". After filter chain tenantId=\"" + tenantContext.getTenantId() + "\". ");
            }
        }

        // perform necessary cleanup here
        TenantContext.clear();
    }

    @VisibleForTesting
    void recordTenantId(String requestTenantId) {
        if (idmXRay != null && StringUtils.isNotEmpty(requestTenantId)) {
            idmXRay.putAnnotation("TenantId", requestTenantId);
        }
    }

    /***
     * Returns true if the tenantId that was set into TenantContext at the start of the filter chain
     * does not match what is in TenantContext at the end of the filter chain. This will only be true
     * if something in the filter chain invoked TenantContext.setTenantId().
     * @param requestTenantId The tenantId that was established for the request at the beginning of a
     * a filter chain.
     * @return true if the end of the filter chain has a tenantId that is different than the beginning
     * of the filter chain.
     */
    private boolean tenantIdHasBeenUpdated(String requestTenantId) {
        return !StringUtils.equalsIgnoreCase(requestTenantId, tenantContext.getTenantId());
    }

}
