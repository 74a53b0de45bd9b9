/*
 * A string-keyed map registered as a Spring bean, so one shared instance per application context.
 */
package com.vmware.horizon.sg.clouddriver.model;

import java.util.HashMap;

import org.springframework.stereotype.Service;

@Service
public class ServiceSummary extends HashMap<String, Object> {
}
