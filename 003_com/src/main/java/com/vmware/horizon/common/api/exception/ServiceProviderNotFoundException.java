package com.vmware.horizon.common.api.exception;

/**
 * The key is fixed. The provider name is always the first message argument.
 */
public class ServiceProviderNotFoundException extends NotFoundException {

    private static final long serialVersionUID = 1L;
    public static final String KEY = "service.provider.not.found";

    public ServiceProviderNotFoundException(String serviceProviderName) {
        // A call with one String resolves here, not to the varargs form.
        super(KEY, serviceProviderName);
    }

    public ServiceProviderNotFoundException(String serviceProviderName, Object... args) {
        super(KEY, withName(serviceProviderName, args));
    }

    private static Object[] withName(String serviceProviderName, Object[] args) {
        Object[] all = new Object[args.length + 1];
        all[0] = serviceProviderName;
        System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }
}
