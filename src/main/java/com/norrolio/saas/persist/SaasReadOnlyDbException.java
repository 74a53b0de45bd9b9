/*
 * Unchecked persistence exception that carries nothing but a wrapped cause.
 */
package com.norrolio.saas.persist;

public class SaasReadOnlyDbException extends PersistenceRuntimeException {

    public SaasReadOnlyDbException(Throwable cause) {
        super(cause);
    }
	

}
