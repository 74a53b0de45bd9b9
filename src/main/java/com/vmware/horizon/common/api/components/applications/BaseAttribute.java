/*
 * Models one named attribute with a name, name format, optional namespace, required flag and a
 * list of string values, and converts it to and from a small <attribute> XML fragment. The XML
 * constructor reads name, nameFormat, nameSpace, required and value through getStrData, which
 * re-parses the whole text for each field and returns an empty string for any field it cannot
 * read. toXMLString writes the same fields back but only the first value. encrypted, cookie and
 * nameIdentifier take no part in either direction.
 */
package com.vmware.horizon.common.api.components.applications;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BaseAttribute {

    protected String name = null;
    protected String nameSpace = null;
    protected String nameFormat = null;
    protected List<String> value;
    protected boolean encrypted = false;
    protected boolean required = true;
    protected boolean cookie = false;
    protected String nameIdentifier = null;
    
    private final XPathFactory factory;

    /**
     * Creates a new BaseAttribute.
     */
    public BaseAttribute() {
        factory = createXPathFactory();        
    }

    /**
     * Creates a new BaseAttribute with the data in xml argument
     * 
     * @param xml
     *            XML representation of the attribute.
     */
    public BaseAttribute(String xml) {
        this(createXPathFactory(), xml);        
    }

    public BaseAttribute(XPathFactory factory, String xml) {
        this.factory = factory;
        XPath xPath = this.factory.newXPath();
        // Parsed values go straight into the fields, so an empty nameFormat is kept rather than
        // replaced by the default that setNameFormat applies.
        name = getStrData(xPath, xml, "name");
        nameFormat = getStrData(xPath, xml, "nameFormat");
        nameSpace = getStrData(xPath, xml, "nameSpace");

        // Boolean.valueOf is true only for the text true in any letter case, so a missing element
        // makes required false, unlike the true default of the no-argument constructor.
        required = Boolean.valueOf(getStrData(xPath, xml, "required"));
        // Wraps the string in a new one-element list, so a parsed attribute always has exactly one
        // value, possibly empty.
        setValue(getStrData(xPath, xml, "value"));
    }

    public static XPathFactory createXPathFactory() {
        return XPathFactory.newInstance();
    }

    /**
     * Converts BaseAttribute to Properly Formatted XML segment
     * 
     * @return an XML representation of this Base Attribute
     */
    public String toXMLString() {

        // Only the first value is written; a null or empty list gives an empty value element.
        String value = "";

        if (this.getValue() != null && this.getValue().size() > 0) {
            value = this.getValue().get(0);
        }

        StringBuilder sb = new StringBuilder();

        sb.append("<attribute>\n");
        sb.append("  <name>" + escapeXmlText(this.name) + "</name>\n");
        sb.append("  <nameFormat>" + escapeXmlText(this.nameFormat) + "</nameFormat>\n");
        // nameSpace is skipped when null, but name and nameFormat are always written, and a null
        // one appears as the text null.
        if (this.nameSpace != null) {
            sb.append("  <nameSpace>" + escapeXmlText(this.nameSpace) + "</nameSpace>\n");
        }
        sb.append("  <required>" + this.required + "</required>\n");
        sb.append("  <value>" + escapeXmlText(value) + "</value>\n");
        sb.append("</attribute>");

        return sb.toString();
    }

    /**
     * Replaces & first so the ampersands added by the later replacements are not escaped again;
     * for example a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeXmlText(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public String getName() {
        return name;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public List<String> getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public void setValue(String strValue) {
        this.value = new ArrayList<String>();
        this.value.add(strValue);
    }

    public String getNameFormat() {
        return nameFormat;
    }

    public void setNameFormat(String nameFormat) {
        // Null or empty input falls back to the SAML 2.0 basic name format URI.
        if (null == nameFormat || nameFormat.length() == 0) {
            nameFormat = "urn:oasis:names:tc:SAML:2.0:attrname-format:basic";
        }
        this.nameFormat = nameFormat;
    }

    public String getNameIdentifier() {
        return nameIdentifier;
    }

    public void setNameIdentifier(String nameIdentifier) {
        this.nameIdentifier = nameIdentifier;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isCookie() {
        return cookie;
    }

    public void setCookie(boolean cookie) {
        this.cookie = cookie;
    }

    /**
     * Returns the text of the first child of the first //attribute/paramName match, cut from that
     * child's toString form. For example [#text: abc] drops the 8-character prefix and the closing
     * bracket to give abc, and a CDATA child drops the 17-character [#cdata-section: prefix
     * instead. Any other child type leaves the empty default.
     */
    private String getStrData(XPath xPath, String xmlDocument, String paramName) {
        String val = "";
        try {
            // Parse without DTDs so no external entities are resolved
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            // A document that declares a DOCTYPE fails to parse and lands in the catch, which
            // yields the empty value.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = documentBuilderFactory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlDocument)));
            // A missing element makes evaluate return null and an empty element has no child, so
            // the next lines throw and the catch returns the empty value.
            Node node = (Node) xPath.evaluate("//attribute/" + paramName, document, XPathConstants.NODE);
            NodeList nodeList = node.getChildNodes();
            String tryval = nodeList.item(0).toString();

            if (tryval.indexOf("[#text: ") == 0) { // Node is a text element
                val = tryval.substring(8, tryval.length() - 1);
            } else if (tryval.indexOf("[#cdata-section: ") == 0) { // Node is a CDATA element
                val = tryval.substring(17, tryval.length() - 1);
            }
        } catch (Exception e) {
            // do nothing, just return the empty value (this call requires the attribute name=paramName to exist in
            // xmlDocument, but if it isn't there, that's ok!)
        }
        return val;
    }
}
