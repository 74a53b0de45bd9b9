/*
 * Types of subject alternative name, each paired with its property-list key name. fromPlistName
 * looks a type up by that name.
 */
package com.norrolio.saas.persist.ds.hibernate.entity.security;

public enum SubjectAlternativeNameType {
    NONE(null),
    RFC_822_NAME("rfc822Name"), // Email address
    DNS_NAME("dNSName"),
    UNIFORM_RESOURCE_IDENTIFIER("uniformResourceIdentifier"), // http://...
  ;
  
  private final String pListName;

  public String getpListName() {
    return pListName;
  }

  SubjectAlternativeNameType(String pListName) {
    this.pListName = pListName;
  }

  /**
   * A null key maps to NONE. Since key.equals(null) is false, the loop never returns NONE.
   * Matching is case-sensitive, and any unknown name returns null.
   */
  public static SubjectAlternativeNameType fromPlistName(String key) {
    
    if (key == null) {
        return SubjectAlternativeNameType.NONE;
    }
    
    for (SubjectAlternativeNameType eachKey : SubjectAlternativeNameType.values()) {
      if (key.equals(eachKey.getpListName())) {
        return eachKey;
      }
    }
    
    return null;
  }
}
