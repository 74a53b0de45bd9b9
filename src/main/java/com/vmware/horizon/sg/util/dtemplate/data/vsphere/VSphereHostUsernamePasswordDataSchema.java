/*
 * A data attribute holding a vSphere host, user name and password, each marked @Required with its
 * own message for an empty value; Lombok @Data generates the accessors.
 */
package com.vmware.horizon.sg.util.dtemplate.data.vsphere;

import com.vmware.horizon.sg.util.dtemplate.Required;
import com.vmware.horizon.sg.util.dtemplate.attribute.AbstractDataAttribute;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * Host, user name and password for authentication to a vSphere server.
 */
@Slf4j
@Data
public final class VSphereHostUsernamePasswordDataSchema extends AbstractDataAttribute {

    @Required(message = "Host cannot be empty")
    private String host;

    @Required(message = "Username cannot be empty")
    private String username;

    @Required(message = "Password cannot be empty")
    private String password;
}
