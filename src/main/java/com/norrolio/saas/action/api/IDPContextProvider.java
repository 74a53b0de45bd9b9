/*
 * Declares a string-keyed store of IDPContext objects with get, put and remove. Parameters are
 * non-null unless marked otherwise.
 */
package com.norrolio.saas.action.api;

import com.norrolio.saas.to.IDPContext;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface IDPContextProvider {
    /**
     * The result may be null, so callers must check it before use.
     */
    @Nullable
    IDPContext get(String key);

    void put(String key, IDPContext context);

    void remove(String key);
}
