/*
 * Checks a host string using the allowNull and onlyFQDN values that initialize copies once from
 * the annotation. isValid tries DomainUtils.isValidFQDN first, and only when onlyFQDN is off does
 * it fall back to an IP or single-label check.
 */
package com.vmware.horizon.connector.management.model.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks a host: a fully qualified domain name, or, unless onlyFQDN is set, a plain host name or
 * an IP address. Null passes only with allowNull.
 */
public class HostValidator implements ConstraintValidator<ValidHost, String> {

    private boolean allowNull;

    private boolean onlyFQDN;

    @Override
    public void initialize(ValidHost validHost) {
        this.allowNull = validHost.allowNull();
        this.onlyFQDN = validHost.onlyFQDN();
    }

    @Override
    public boolean isValid(String host, ConstraintValidatorContext constraintValidatorContext) {
        if (host == null) {
            return allowNull;
        }
        if (StringUtils.isBlank(host)) {
            return false;
        }
        if (DomainUtils.isValidFQDN(host)) {
            return true;
        }
        if (onlyFQDN) {
            return false;
        }
        // The single-label pattern allows 1 to 63 letters, digits and hyphens, with no hyphen at
        // either end, so "server-1" passes and "-server" fails.
        return isIpAddress(host) || host.matches("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?");
    }

    private static boolean isIpAddress(String host) {
        String[] parts = host.split("\\.", -1);
        if (parts.length == 4) {
            for (String part : parts) {
                if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                    return false;
                }
            }
            return true;
        }
        // With other than four dot-separated parts, any string that has a colon and only hex
        // digits, colons and dots counts as an address.
        return host.contains(":") && host.matches("[0-9A-Fa-f:.]+");
    }
}
