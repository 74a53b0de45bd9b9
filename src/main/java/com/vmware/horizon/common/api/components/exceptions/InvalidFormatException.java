/*
 * Signals that a payload could not be deserialized into a given class, keeping the class and the
 * raw payload as public fields for handlers.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;

public class InvalidFormatException extends PersistenceRuntimeException {

	private static final long serialVersionUID = -7232152495154978847L;
	public final Class<?>             classBeingDeserialized ;
	public final String               serializationPayload   ;
	public InvalidFormatException( Class<?> classBeingDeserialized_X, String serializationPayload_X, Throwable throwable ) {
		
		// The message embeds the whole payload; a null class throws NullPointerException here,
		// before the exception is built.
		super("Invalid format while deserializing "+classBeingDeserialized_X.getCanonicalName()+".  Payload="+serializationPayload_X, throwable );
		this.classBeingDeserialized = classBeingDeserialized_X ;
		this.serializationPayload   = serializationPayload_X   ;
		
	}
	
	
}
