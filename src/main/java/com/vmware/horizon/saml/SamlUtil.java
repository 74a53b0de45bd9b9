package com.vmware.horizon.saml;

import java.util.List;

import javax.xml.namespace.QName;

import org.opensaml.core.xml.XMLObject;
import org.opensaml.core.xml.XMLObjectBuilder;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.saml.saml2.core.EncryptedElementType;
import org.opensaml.xmlsec.encryption.EncryptedData;
import org.opensaml.xmlsec.encryption.EncryptedKey;

public class SamlUtil {
    private SamlUtil() {
    }

    /**
     * Builds an {@link XMLObject} based on the QName for that object.  The prefix is set by {@link #updatePrefix(QName)}.
     *
     * @param objectQName the {@link QName}
     * @return the XMLObject
     */
    public static XMLObject buildXMLObject(QName objectQName) {
        QName qName = updatePrefix(objectQName);
        // Needs SamlBootstrap.bootstrap() to have run; with no builder registered for the name,
        // getBuilder returns null and the next line throws NullPointerException.
        XMLObjectBuilder<?> builder = XMLObjectProviderRegistrySupport.getBuilderFactory().getBuilder(qName);
        return builder.buildObject(qName);
    }

    /**
     * Builds an {@link XMLObject} based on the QName for that object and schemaType.  The prefix is set by {@link #updatePrefix(QName)}.
     * This is used to create different XSI types like XSString.
     *
     * @param objectQName the QName
     * @param schemaName  the schemaName
     * @return the resulting XMLObject
     */
    public static XMLObject buildXMLObject(QName objectQName, QName schemaName) {
        QName qName = updatePrefix(objectQName);
        // Looked up by schema type, not element name, so the object gets the type's class while
        // carrying the element name.
        XMLObjectBuilder<?> builder = XMLObjectProviderRegistrySupport.getBuilderFactory().getBuilder(schemaName);
        XMLObject obj = builder.buildObject(qName, schemaName);
        // Register the schema name with the namespace manager
        obj.getNamespaceManager().registerAttributeName(schemaName);
        return obj;
    }

    /**
     * Builds an encrypted element with the given QName, moving the encrypted data and keys over from the original element.
     *
     * @param objectQName   the QName
     * @param origAttribute the original object
     * @return the resulting XMLElement
     */
    public static EncryptedElementType buildXMLObject(QName objectQName, EncryptedElementType origAttribute) {
        EncryptedElementType encryptedElement = (EncryptedElementType) buildXMLObject(objectQName);
        // The encrypted data can be null
        EncryptedData data = origAttribute.getEncryptedData();
        if (data != null) {
            // An XMLObject has a single parent, so data and keys are detached from origAttribute
            // before moving to the new element.
            data.detach();
        }
        List<EncryptedKey> keys = origAttribute.getEncryptedKeys();
        for (EncryptedKey k : keys) {
            k.detach();
        }

        // A null data stays null, leaving the new element without EncryptedData.
        encryptedElement.setEncryptedData(data);
        encryptedElement.getEncryptedKeys().addAll(keys);
        return encryptedElement;
    }

    /**
     * This method will update the namespace prefix for the main SAML elements
     */
    public static QName updatePrefix(QName objectQName) {
        QName qName = objectQName;
        // Matching is on the URI suffix alone, so "urn:oasis:names:tc:SAML:2.0:protocol" gets
        // prefix "samlp"; other namespaces keep their prefix.
        if (objectQName.getNamespaceURI().endsWith(":protocol")) {
            qName = new QName(objectQName.getNamespaceURI(), objectQName.getLocalPart(), "samlp");
        } else if (objectQName.getNamespaceURI().endsWith(":assertion")) {
            qName = new QName(objectQName.getNamespaceURI(), objectQName.getLocalPart(), "saml");
        }
        return qName;
    }
}
