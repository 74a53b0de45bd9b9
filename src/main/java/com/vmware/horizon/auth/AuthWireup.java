package com.vmware.horizon.auth;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
public class AuthWireup {
    // This class contains no methods -- its purpose is to Autowire beans together in the auth package
}
