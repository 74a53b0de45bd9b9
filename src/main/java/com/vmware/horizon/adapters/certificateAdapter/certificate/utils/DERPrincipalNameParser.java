/*
 * Finds the first text value inside a DER-encoded ASN.1 structure. parse reads one top-level
 * object, and getStringFromObject recurses through it: sequences are searched in order, tagged
 * objects are unwrapped, and identifiers and unknown types are skipped as null. String types
 * return their text. Null means no string was found or the bytes could not be read.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.utils;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERTaggedObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * util for parsing ASN.1 DER Encoded User Principal Name information from the X.509 DER Encoded Certificate extension.
 *
 */
public class DERPrincipalNameParser {

    private static Logger log = LoggerFactory.getLogger(DERPrincipalNameParser.class);

    private static String getStringFromTaggedObject( DERTaggedObject taggedObject ) {
        // The tag number is ignored; only the wrapped object is inspected.
        return getStringFromObject(taggedObject.getObject());
    }

    private static String getStringFromObject( ASN1Primitive der ) {
        if ( der instanceof ASN1Sequence ) {
            return getStringFromSequence((ASN1Sequence)der);
        }
        else if ( der instanceof ASN1ObjectIdentifier ) {
            //possibly checked oid for "microsoft UPN" here.
            return null;
        }
        else if ( der instanceof DERTaggedObject ) {
            return getStringFromTaggedObject((DERTaggedObject)der);
        }
        else if ( der instanceof ASN1String ) {
            log.trace("String of type " + der.getClass().getName());
            return ((ASN1String)der).getString();
        }
        else {
            //we can keep processing on with the UnknownDERObject if necessary...
            log.warn("Unexpected DER type, ignoring (" + der.getClass().getName() + "): " + der.toString());
            // Returning null instead of throwing lets an enclosing sequence keep searching its
            // later elements.
            return null;
        }
    }

    /**
     * Searches depth-first in element order: for SEQUENCE { OID, [0] UTF8String "a@b" }, the OID
     * gives null, then the tagged element unwraps to "a@b", which is returned.
     */
    private static String getStringFromSequence( ASN1Sequence seq ) {
        Enumeration objects = seq.getObjects();
        while ( objects.hasMoreElements() ) {
            ASN1Primitive element = (ASN1Primitive)objects.nextElement();
            String out = getStringFromObject(element);
            if ( out != null ) {
                return out;
            }
        }
        return null;
    }

    public static String parse( byte[] data ) {
        ASN1StreamParser parser = new ASN1StreamParser(data);
        try {
            ASN1Encodable encodable = parser.readObject();
            ASN1Primitive der = encodable.toASN1Primitive();
            return getStringFromObject(der);
        }
        catch ( IOException e ) {
            if ( log.isDebugEnabled() ) {
                log.debug("Unable to extract User Principal Name: " + e.getMessage());
            }
            // A read failure gives the same null as a structure with no string, so callers cannot
            // tell the two apart.
            return null;
        }
    }

}
