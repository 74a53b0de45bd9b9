/*
 * Reports a missing user domain as a NOT_FOUND ServiceException, with the domain name as its only
 * message argument.
 */
package com.vmware.horizon.common.api.exception;

public class UserDomainNotFoundException extends ServiceException {

    private static final String KEY = "userDomain.not.found";

    public UserDomainNotFoundException(String domainName) {
        super(HttpStatus.NOT_FOUND, KEY, domainName);
    }
}
