package com.vmware.horizon.launcher;

import com.vmware.idm.common.constants.Const;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.support.ResourcePropertySource;
import org.springframework.web.context.ConfigurableWebApplicationContext;

/**
 * Puts the install's runtime-config.properties (Const.runtimeConfigProperties, under
 * vmware.idm.install.dir) into each web context's Environment, after the system properties, so the
 * ${...} settings the beans read come from it; and lets the context leave out the beans whose parts are
 * not in the build yet ({@link LeaveOutUnsatisfiedBeans}).
 */
public class RuntimeConfigInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    /**
     * Servlet context attribute holding each context's {@link LeaveOutUnsatisfiedBeans}.
     */
    public static final String LEFT_OUT_ATTRIBUTE = LeaveOutUnsatisfiedBeans.class.getName();

    @Override
    public void initialize(ConfigurableApplicationContext context) {
        if (context instanceof ConfigurableWebApplicationContext) {
            ServletContext servletContext = ((ConfigurableWebApplicationContext) context).getServletContext();
            LeaveOutUnsatisfiedBeans leaveOut = new LeaveOutUnsatisfiedBeans(servletContext.getContextPath());
            servletContext.setAttribute(LEFT_OUT_ATTRIBUTE, leaveOut);
            context.addBeanFactoryPostProcessor(leaveOut);
        }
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
