/*
 * Search result holding two sets of authentication method entities, filteredAuthMethods and
 * authMethodsNotMatchingSearchCriteria. It has only getters and setters and ignores unknown JSON
 * properties when read.
 */
package com.vmware.horizon.enterprise.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod;

import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseAuthMethodSearchResponseTO {

    private Set<AuthenticationMethod> filteredAuthMethods;

    /**
     * No rule in this class keeps the two sets disjoint, and either set is null if it is never
     * set.
     */
    private Set<AuthenticationMethod> authMethodsNotMatchingSearchCriteria;

    public Set<AuthenticationMethod> getFilteredAuthMethods() {
        return filteredAuthMethods;
    }

    public void setFilteredAuthMethods(Set<AuthenticationMethod> filteredAuthMethods) {
        this.filteredAuthMethods = filteredAuthMethods;
    }

    public Set<AuthenticationMethod> getAuthMethodsNotMatchingSearchCriteria() {
        return authMethodsNotMatchingSearchCriteria;
    }

    public void setAuthMethodsNotMatchingSearchCriteria(Set<AuthenticationMethod> authMethodsNotMatchingSearchCriteria) {
        this.authMethodsNotMatchingSearchCriteria = authMethodsNotMatchingSearchCriteria;
    }
}
