package com.vmware.horizon.audit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Keeps an entity, or a single property of an audited entity, out of the generated audit records.
 * On a type no audit record is generated for its instances; on a getter the property is left out
 * of the audited state. Runtime retention lets the audit layer find it reflectively.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface SuppressAudit {
}
