package com.vmware.vidm.common.validation;

import com.vmware.vidm.common.exception.MultiFormattableRuntimeException;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Asynchronous validator base class
 * 
 * @param <T>
 *            entity type
 * @param <E>
 *            exception type
 */
public abstract class AbstractValidator<T, E extends MultiFormattableRuntimeException> {

	protected final E exception;
	protected final T entity;
	protected final Executor executor;

	protected AbstractValidator(Executor executor, E exception, T entity) {
		this.executor = executor;
		this.exception = exception;
		this.entity = entity;
	}

	public final E getException() {
		return exception;
	}

	public final T getEntity() {
		return entity;
	}

	/**
	 * Validate entity asynchronously
	 */
	public abstract CompletableFuture<T> validate();

	/**
	 * Validate entity and throw exception if any error occurs
	 * 
	 * @return CompletableFuture<T> validated entity
	 */
	public final CompletableFuture<T> validateAndThrow() {
		// The entity passed to this stage is ignored. The stored entity is returned, or the
		// collected exception is thrown, which completes the future exceptionally.
		return validate().thenApply(validatedEntity -> throwIfFailed());
	}

	/**
	 * If validation is failed, throw exception with error messages
	 * Call only after validate()
	 */
	public final T throwIfFailed() {
		// Any collected formattable marks the validation as failed. The same exception instance is
		// thrown on every failing call.
		if (!exception.getFormattables().isEmpty()) {
			throw exception;
		}
		return entity;
	}
}
