package com.vmware.horizon.directory;

/*
 * Exception that is thrown when a RootDSE is not found by reading the rootDSE or the namingContexts
 * from the RootDSE.
 */
public class RootDSEException extends Exception {
}
