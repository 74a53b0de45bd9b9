/*
 * Holds one mapping between a SAML attribute, given by its format and name, and a vIdmAttribute
 * value. There are no setters, so Jackson builds each instance through the annotated
 * three-argument constructor and reads it back through the getters.
 */
package com.norrolio.tacsag.saml;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;

/**
 * When serializing, NON_EMPTY leaves out any of the three strings that is null or empty.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SamlIdentityAttribute {

    private String samlAttributeFormat;
    private String samlAttributeName;
    private String vIdmAttribute;

    @JsonCreator
    public SamlIdentityAttribute(@Nonnull @JsonProperty("samlAttributeFormat") String samlAttributeFormat,
                                 @Nonnull @JsonProperty("samlAttributeName") String samlAttributeName,
                                 @Nonnull @JsonProperty("vIdmAttribute") String vIdmAttribute) {

        this.samlAttributeFormat = samlAttributeFormat;
        this.samlAttributeName = samlAttributeName;
        this.vIdmAttribute = vIdmAttribute;
    }

    public String getSamlAttributeFormat() {
        return this.samlAttributeFormat;
    }

    public String getSamlAttributeName() {
        return this.samlAttributeName;
    }

    public String getvIdmAttribute() {
        return this.vIdmAttribute;
    }
}
