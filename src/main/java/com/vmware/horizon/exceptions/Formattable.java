package com.vmware.horizon.exceptions;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Interface to implement by all objects that pass a String as parameter to the UI,
 * such that the error is displayed to the final user.
 * This allows a variable number of parameters.
 */
public interface Formattable extends Serializable {

    /**
     * Returns the key that allow to find an error message in the i18n dictionary.
     *
     * @return the key to the error message
     */
    @Nonnull
    String getKey();

    /**
     * Gets an unmodifiable Map with the parameters numbering as keys and context objects.
     *
     * @return an unmodifiable Map with the parameters numbering as keys and context objects.
     */
    @Nonnull
    Map<String, Object> getParameters();

    /**
     * Retrieves as a presumed compatible type the parameter in the specified index (Starting in 0).
     *
     * @param  key  Index of the parameter to get.
     * @param  clazz Object in the previous index parsed as the specified class.
     *
     *@return the parameter in the specified index.
     *@param <T> type
     */
    @Nullable
    <T> T getParameter(String key, Class<T> clazz);

    /**
     * Retrieves the toString presentation of the parameter in the specified index (Starting in 0).
     *
     * @return the parameter toString value in the specified index.
     * @param key parameter key
     */
    @Nullable
    String getParameterAsString(String key);

    /**
     * Gets the array with the parameters to replace in the String to print.
     *
     * @return the array with the parameters.
     */
    @Nonnull
    String[] getParametersAsStringArray();

    /**
     * Add a new parameter and returns the Formattable.
     *
     * @param key key for identify the parameter
     * @param parameter new parameter.
     * @return this
     */
    @Nonnull
    Formattable addParameter(String key, Object parameter);
}
