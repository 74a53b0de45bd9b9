/*
 * Declares a class with no fields, methods or constructors.
 */
package com.vmware.horizon.common.utils.components.authorization;

public class UserGroupUtils {

}
