/*
 * Declares a stored artifact whose value can be read and written as a string or as bytes, each
 * with an overload taking CipherDataTO. It also exposes the artifact's modification timestamp and
 * persists or removes it through update and delete. The setters can raise ArtifactSizeException,
 * and every member except getdtModified can raise PersistenceRuntimeException.
 */
package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.ArtifactSizeException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.to.CipherDataTO;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.sql.Timestamp;

public interface SafeArtifact {
    /**
     * Reports whether the stored value is held in base64, and can fail with a persistence error.
     */
    boolean isArtifactBase64() throws PersistenceRuntimeException;

    void setStrValue(String value) throws PersistenceRuntimeException, ArtifactSizeException;

    /**
     * Each string and byte accessor has a second form taking CipherDataTO alongside the plain one.
     */
    void setStrValue(String value, CipherDataTO cipherData) throws PersistenceRuntimeException, ArtifactSizeException;

    String getStrValue() throws PersistenceRuntimeException;

    String getStrValue(CipherDataTO cipherData) throws PersistenceRuntimeException;

    void setByteValue(byte[] value) throws PersistenceRuntimeException, ArtifactSizeException;

    void setByteValue(byte[] value, CipherDataTO cipherData) throws PersistenceRuntimeException, ArtifactSizeException;

    byte[] getByteValue() throws PersistenceRuntimeException;

    byte[] getByteValue(CipherDataTO cipherData) throws PersistenceRuntimeException;

    /**
     * The only member that declares no checked exception.
     */
    Timestamp getdtModified();

    /**
     * Persists changes and, unlike delete, can also raise InvalidIdException.
     */
    void update() throws PersistenceRuntimeException, InvalidIdException;

    void delete() throws PersistenceRuntimeException;
}
