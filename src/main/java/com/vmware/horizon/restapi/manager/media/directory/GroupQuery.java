package com.vmware.horizon.restapi.manager.media.directory;

/**
 * This is query for performing group query.
 */
public class GroupQuery extends DirectoryQuery {


}
