package com.vmware.vidm.audit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the getter that supplies the human readable name of an audited object.
 * <p>
 * Without a value the returned value is the name of the annotated entity itself, e.g.
 * {@code getstrOrganization()} on the organization. With a value, the getter returns an id of
 * another entity, named by its fully qualified class name, e.g.
 * {@code @ObjectName("com.norrolio.saas.persist.ds.hibernate.entity.Users")} on a user id; the
 * audit layer then records the name of that referenced object.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ObjectName {

    /**
     * Fully qualified class name of the entity the returned id refers to. Empty (the default)
     * means the returned value is this object's own name.
     */
    String value() default "";
}
