/*
 * Resource entity whose type is fixed to the XenApp application type when it is constructed.
 */
package com.vmware.horizon.rest.entity;

/**
 * Represents XenApp.
 */
public class XenApp extends AbstractXenAppResource {
    public static final String XENAPP_APPLICATION_TYPE = "XenApp";

    public XenApp() {
        super();
        setType(XENAPP_APPLICATION_TYPE);
    }
}
