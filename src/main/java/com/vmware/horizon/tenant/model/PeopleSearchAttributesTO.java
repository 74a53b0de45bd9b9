/*
 * Holds the list of people search attribute names, storing and returning the same list reference
 * it was given.
 */
package com.vmware.horizon.tenant.model;

import java.util.List;

public class PeopleSearchAttributesTO {

    private List<String> attributes;

    public PeopleSearchAttributesTO(){
    }

    public PeopleSearchAttributesTO(List<String> attributes){
        this.attributes = attributes;
    }

    public List<String> getAttributes() {
        return attributes;
    }
}
