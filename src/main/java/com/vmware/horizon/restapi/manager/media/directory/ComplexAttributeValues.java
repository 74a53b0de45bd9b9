package com.vmware.horizon.restapi.manager.media.directory;

/**
 * A directory value which may be one of: null, single or multi
 * Use this class to represent a complex scim attribute value that
 * might one be one of:
 *     attribute: null - represents 'no value'
 *     attribute: single value
 *     attribute: multi [ value1, value2, value3 ]
 */
public class ComplexAttributeValues extends DirectoryAttributeValues {

}
