package com.vmware.vidm.audit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity type whose changes are audited, and tells the audit layer how to record them.
 * The annotation is inherited, so the persistence base classes make every entity auditable;
 * a subclass can redeclare it to give its own settings, or opt out with {@link SuppressAudit}.
 * <p>
 * The references in {@link #link()} and {@link #auditForObject()} have the form
 * {@code ObjectType.getterName}, e.g. {@code "User.getIdUser"}: the getter of the annotated entity
 * that returns the id of an object of the named audit object type.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Auditable {

    /**
     * Object type written to the audit records, e.g. {@code "User"}. Empty (the default) means the
     * type is derived from the entity class.
     */
    String objectType() default "";

    /**
     * Whether the entity is the tenant (organization) itself.
     */
    boolean isTenant() default false;

    /**
     * For join rows: a comma separated pair of references to the two linked objects, e.g.
     * {@code "User.getIdUser,Group.getIdGroup"}. The row is audited as adding or removing that
     * link. Empty (the default) means the entity is not a link.
     */
    String link() default "";

    /**
     * Whether the entity has no state of its own worth auditing; only its creation and deletion
     * are recorded, not property changes.
     */
    boolean isStateless() default false;

    /**
     * A reference to the owning object, e.g. {@code "User.getidUser"}: changes to this entity are
     * audited as changes of that object. Empty (the default) means the entity is audited as itself.
     */
    String auditForObject() default "";
}
