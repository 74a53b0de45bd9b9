package com.vmware.horizon.datastore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for marking DAO that allow read-write operations.
 * Annotated DAO will use read-write datastore on DB level.
 */
/* the target of the annotation needs to explicitly set because the default target
  * is all java elements including local variables and parameters. 
  */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ReadWriteConnection {

}
