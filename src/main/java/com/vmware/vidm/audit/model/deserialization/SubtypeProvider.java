package com.vmware.vidm.audit.model.deserialization;

import com.vmware.vidm.audit.model.DocumentBase;

import java.util.Collection;

/**
 * Names document types for DocumentBaseDeserializer; implementations are found with ServiceLoader
 * (META-INF/services).
 */
public interface SubtypeProvider {

    Collection<Class<? extends DocumentBase>> getKnownSubtypes();
}
