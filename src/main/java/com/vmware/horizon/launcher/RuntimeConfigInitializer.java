package com.vmware.horizon.launcher;

import com.vmware.horizon.common.utils.HorizonPropertyConfigurator;
import com.vmware.idm.common.constants.Const;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

/**
 * Puts the install's runtime-config.properties (Const.runtimeConfigProperties, under
 * vmware.idm.install.dir) into each web context's Environment, after the system properties, so the
 * ${...} settings the beans read come from it. Each secure.X setting is decrypted into X, as the
 * service's HorizonPropertyConfigurator does (the configurator stores secure.datastore.jdbc.password).
 */
public class RuntimeConfigInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    @Override
    public void initialize(ConfigurableApplicationContext context) {
        File file = new File(Const.runtimeConfigProperties);
        if (!file.isFile()) {
            return;
        }
        // HorizonPropertyConfigurator keeps the class loader of the thread that loads it for its shipped
        // defaults: the launcher's, not this context's, which is gone once the context stops.
        Thread thread = Thread.currentThread();
        ClassLoader contextLoader = thread.getContextClassLoader();
        thread.setContextClassLoader(RuntimeConfigInitializer.class.getClassLoader());
        try {
            var configurator = new HorizonPropertyConfigurator(new Resource[] {new FileSystemResource(file)}) {
                Properties converted() throws IOException {
                    Properties properties = mergeProperties();
                    convertProperties(properties);
                    return properties;
                }
            };
            context.getEnvironment().getPropertySources().addLast(
                    new PropertiesPropertySource("runtime-config", configurator.converted()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            thread.setContextClassLoader(contextLoader);
        }
    }
}
