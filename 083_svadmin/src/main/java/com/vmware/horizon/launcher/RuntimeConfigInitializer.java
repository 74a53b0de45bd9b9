package com.vmware.horizon.launcher;

import com.vmware.idm.common.constants.Const;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;


import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * Puts the install's runtime-config.properties (Const.runtimeConfigProperties, under
 * vmware.idm.install.dir) into each web context's Environment, after the system properties, so the
 * ${...} settings the beans read come from it.
 */
public class RuntimeConfigInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    @Override
    public void initialize(ConfigurableApplicationContext context) {
        File file = new File(Const.runtimeConfigProperties);
        if (!file.isFile()) {
            return;
        }
        try {
            context.getEnvironment().getPropertySources().addLast(
                    new ResourcePropertySource("runtime-config", new FileSystemResource(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
