/*
 * Directory query type for users that adds nothing to DirectoryQuery.
 */
package com.vmware.horizon.restapi.manager.media.directory;

public class UserQuery extends DirectoryQuery {
}
