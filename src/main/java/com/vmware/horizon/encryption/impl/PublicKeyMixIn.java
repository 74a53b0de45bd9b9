/*
 * Makes Jackson write the public key's concrete class name in a "class" property, so that type can
 * be restored on read.
 */
package com.vmware.horizon.encryption.impl;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property="class")
public class PublicKeyMixIn {

}
