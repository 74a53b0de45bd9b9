package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.common.api.components.search.SearchResult;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The service that performs the catalog search
 *
 *
 */
public interface SearchService
{
	/**
	 * Executes the Catalog search from the search string.
	 *
	 * @param organizationId The target organization id
	 * @param searchString The search string
	 * @return The results of the search
	 */
	@Nonnull
	List<Object> search(int organizationId, @Nonnull String searchString) throws MyOneLoginException;

	/**
	 * Executes a Catalog search from the search string and returns a structured result.
	 *
	 * @param organizationId The target organization id
	 * @param searchString The search string
	 * @return The results of the search
	 */
	SearchResult doSearch(int organizationId, @Nonnull String searchString) throws MyOneLoginException;
}
