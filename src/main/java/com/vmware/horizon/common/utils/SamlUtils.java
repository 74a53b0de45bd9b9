package com.vmware.horizon.common.utils;

import java.io.Writer;

import javax.annotation.Nonnull;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * XML helpers for the SAML code.
 */
public final class SamlUtils {

    private SamlUtils() {
    }

    /**
     * Writes the node as UTF-8 XML text, without an XML declaration and unindented, so a signed
     * element keeps the bytes its signature covers.
     */
    public static void writeNode(@Nonnull Node node, @Nonnull Writer writer) throws TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(node), new StreamResult(writer));
    }
}
