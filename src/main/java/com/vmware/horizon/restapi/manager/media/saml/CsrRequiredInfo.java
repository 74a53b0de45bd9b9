/*
 * Lists the CSR fields a client must supply, as a serializable wrapper around a list of CsrField.
 */
package com.vmware.horizon.restapi.manager.media.saml;

import com.vmware.horizon.service.certificate.management.impl.CsrField;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Encapsulates required CSR fields.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CsrRequiredInfo {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.saml.csr.request.required.info+json";

    /**
     * Starts as an empty list, so getFields returns a list rather than null after default
     * construction; setFields can still replace it with any list, including null.
     */
    private List<CsrField> fields = new ArrayList<>();

    public CsrRequiredInfo() {
    }

    public CsrRequiredInfo(List<CsrField> csrRequiredFields) {
        // Copies the argument, so later changes to the caller's list do not show here; a null
        // argument throws.
        fields = new ArrayList<>(csrRequiredFields);
    }

    public List<CsrField> getFields() {
        return fields;
    }

    public void setFields(List<CsrField> fields) {
        this.fields = fields;
    }
}
