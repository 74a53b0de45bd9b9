package com.vmware.horizon.common.utils;

import javax.annotation.Nonnull;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Various utilities for use in conjunction with the Servlet API.
 *
 */
public class HttpUtils {

    private static final Logger log = Logger.getLogger(HttpUtils.class);

    public static final int UNKNOWN_LOAD_BALANCER_NUMBER = -1;

    /**
     * Helper method to extract the 'IP' address of the client who made the given request.
     * <p>
     * The address is read from the HTTP header "x-forwarded-for", falling back to the header "x-real-ip" and then to
     * {@link HttpServletRequest#getRemoteAddr()}. If the value holds a comma-separated list, with the originating
     * address on the far left and each former address added to the right, the <code>numberOfLoadBalancers</code>
     * parameter selects the entry counted from the right side of the list: 0 takes the last entry, 1 the one before
     * it, and so on. A negative value, or one not smaller than the number of entries, takes the leftmost entry.
     *
     * @param request
     *            The {@link HttpServletRequest} on which to extract information.
     * @param numberOfLoadBalancers
     *            The number of load balancers the address to be returned was forwarded to before it reached this
     *            system.
     * @return Attempts to return the 'actual' IP address of a client if the request hit one or more middle-men
     *         load-balancers along the way.
     */
    public static String getRemoteAddressFromRequest(@Nonnull HttpServletRequest request, int numberOfLoadBalancers) {
        String remoteAddress = request.getHeader("x-forwarded-for");
        if (log.isTraceEnabled()) {
            log.trace("Extracted X-Forwarded-For value from request header: " + remoteAddress);
        }

        if (StringUtils.isBlank(remoteAddress)) {
            remoteAddress = request.getHeader("x-real-ip");
            if (log.isTraceEnabled()) {
                log.trace("Extracted X-Real-IP value from request header: " + remoteAddress);
            }
        }

        if (StringUtils.isBlank(remoteAddress)) {
            remoteAddress = request.getRemoteAddr();
        }
        String[] addresses = StringUtils.split(remoteAddress, ",");
        if (addresses != null && addresses.length > 1) {
            if (numberOfLoadBalancers < addresses.length && numberOfLoadBalancers >= 0) {
                remoteAddress = addresses[addresses.length - numberOfLoadBalancers - 1];
            } else {
                remoteAddress = addresses[0];
            }
        }
        if (log.isTraceEnabled()) {
            log.trace("RemoteAddress to be used: " + remoteAddress);
        }
        return remoteAddress.trim();
    }

}
