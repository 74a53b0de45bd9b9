/*
 * Decides whether the application runs as a standalone connector by checking for a directory named
 * SAAS beside this web app's deployed root.
 */
package com.vmware.horizon.connector.mvc;

import java.io.File;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConnectorOperationMode {
    @Autowired(required = false)
    private ServletContext context;

    public boolean isConnectorOnlyDeployment() {
        // The servlet context is an optional injection, so when it is absent the deployment counts
        // as connector-only.
        if (context == null) {
            return true;
        } else {
            // For example, a root at /opt/webapps/connector makes the check look at
            // /opt/webapps/SAAS.
            File appContextPath = new File(context.getRealPath("/"));
            File saasWarPath =
                    new File(appContextPath.getParentFile().getAbsolutePath() + "/SAAS");
            // if saasWar path does not exist or is not directory,
            // it is connector only deployment
            return !(saasWarPath.exists() && saasWarPath.isDirectory());
        }
    }
}
