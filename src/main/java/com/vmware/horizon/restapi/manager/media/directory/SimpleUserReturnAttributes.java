package com.vmware.horizon.restapi.manager.media.directory;

/**
 * This class represents the return attributes for a simple user.
 */

public class SimpleUserReturnAttributes extends ReturnAttributes{

}
