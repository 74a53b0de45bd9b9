package com.vmware.vidm.common;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>Interface for extracting contextual information from current thread.
 * Each implementation of this interface should provide way of getting and setting
 * contextual information for current thread.</p>
 * @param <T> type of the contextual data
 */
public interface ContextHolder<T> extends Supplier<T>
{
    /**
     * Binds contextual data to current thread
     * @param context - data to bind
     */
    void set(@Nullable T context);

    /**
     * Get data from current thread
     * @return data bound to current thread or null if nothing was bound
     */
    @Override
    @Nullable
    T get();

    // Static helpers methods

    /**
     * Get all registered implementations of {@link ContextHolder} using {@link ServiceLoader}
     * @return set of registered context holders
     */
    @Nonnull
    static Set<ContextHolder<?>> getContextHolders()
    {
        // Every call creates a new ServiceLoader and so new holder instances. Holders from
        // separate calls are distinct keys unless a holder overrides equals.
        Set<ContextHolder<?>> contextHolders = new HashSet<>();
        for (ContextHolder<?> contextHolder : ServiceLoader.load(ContextHolder.class))
        {
            contextHolders.add(contextHolder);
        }
        return contextHolders;
    }

    /**
     * Get a snapshot of current threads context for all known context holders
     * @param contextHolders - contextHolders to use for getting context
     * @return a map describing snapshot where key is a context holder and values are those hold by this context holder
     */
    @Nonnull
    static <T> Map<ContextHolder<T>, T> getContext(@Nonnull Collection<ContextHolder<?>> contextHolders)
    {
        return getContext(contextHolders, ContextHolder::get);
    }

    /**
     * A null reader falls back to get(). Null entries in the collection are skipped. A holder with
     * nothing bound still gets an entry with a null value.
     */
    @Nonnull
    static <T> Map<ContextHolder<T>, T> getContext(@Nonnull Collection<ContextHolder<?>> contextHolders,
                                                   @Nullable Function<ContextHolder<T>, T> reader)
    {
        Map<ContextHolder<T>, T> context = new HashMap<>();
        for (ContextHolder<?> current : contextHolders)
        {
            //noinspection unchecked
            ContextHolder<T> contextual = (ContextHolder<T>) current;
            if (contextual != null)
            {
                context.put(contextual, (reader != null) ? reader.apply(contextual) : contextual.get());
            }
        }
        return context;
    }

    /**
     * Set context to current thread using context holders
     * @param context - context to distribute among context holders
     */
    static <T> void setContext(@Nonnull Map<ContextHolder<T>, T> context)
    {
        // Each holder gets back exactly its own value, null included, so an unset holder is
        // cleared. The call order follows HashMap iteration and is unspecified.
        for (Map.Entry<ContextHolder<T>, T> entry : context.entrySet())
        {
            entry.getKey().set(entry.getValue());
        }
    }
}
