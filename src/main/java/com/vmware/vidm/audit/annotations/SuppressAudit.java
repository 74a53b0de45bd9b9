package com.vmware.vidm.audit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Keeps an entity, or a single property of an audited entity, out of the generated audit records.
 * <p>
 * On a type, no audit record is generated for instances of that type (or its subclasses, since
 * the annotation is inherited). On a getter, the property is left out of the audited state of the
 * object, e.g. internal ids, encryption method ids, timestamps and other bookkeeping columns.
 * Runtime retention lets the audit layer find it reflectively.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface SuppressAudit {
}
