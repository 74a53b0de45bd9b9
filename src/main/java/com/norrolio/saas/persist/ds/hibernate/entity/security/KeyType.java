/*
 * Key algorithm types; RSA is the only constant.
 */
package com.norrolio.saas.persist.ds.hibernate.entity.security;

import javax.xml.bind.annotation.XmlType;

@XmlType
public enum KeyType {
    RSA,
}
