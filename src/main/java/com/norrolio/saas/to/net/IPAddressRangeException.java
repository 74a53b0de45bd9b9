/*
 * Checked exception thrown for reversed bounds or malformed JSON range pairs.
 */
package com.norrolio.saas.to.net;

public class IPAddressRangeException extends Exception {
   private static final long  serialVersionUID = -1340587072674271183L;
}
