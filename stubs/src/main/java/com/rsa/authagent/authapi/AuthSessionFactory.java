/*
 * Stand-in for the RSA SecurID Authentication Agent API (com.rsa.authagent.authapi), which is not
 * served by any public registry. There is no SecurID server here: the stand-in checks the
 * passcodes it is configured with and grants nothing by default.
 *
 * Configuration: standin_users.properties beside the agent properties file given to getInstance.
 * Per user:
 *   USER.passcode=PASSCODE        check(USER, PASSCODE) answers ACCESS_OK (0)
 *   USER.nextcode=CODE            ... answers NEXT_CODE_REQUIRED (2) instead; next(CODE) then ACCESS_OK
 *   USER.newpin=0|1|2             ... answers NEW_PIN_REQUIRED (5) instead; the value is the PIN mode
 *   USER.pin.min, USER.pin.max, USER.pin.alphanumeric   PIN rules (default 4, 8, false)
 * The agent properties must name an existing SDCONF_LOC file, else no server is known.
 */
package com.rsa.authagent.authapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class AuthSessionFactory {
    private final Properties agentProperties;
    private final Properties users;
    private boolean shutdown;

    private AuthSessionFactory(Properties agentProperties, Properties users) {
        this.agentProperties = agentProperties;
        this.users = users;
    }

    public static AuthSessionFactory getInstance(String propertiesFile) throws AuthAgentException {
        if (propertiesFile == null) {
            throw new IllegalArgumentException("No agent properties file");
        }
        File file = new File(propertiesFile);
        Properties agent = load(file);
        if (agent == null) {
            throw new AuthAgentException("Cannot read agent properties " + propertiesFile);
        }
        Properties userProperties = load(new File(file.getParentFile(), "standin_users.properties"));
        return new AuthSessionFactory(agent, userProperties == null ? new Properties() : userProperties);
    }

    private static Properties load(File file) {
        if (!file.isFile()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return properties;
    }

    public ServerStatus getAceServerStatus() throws AuthAgentException {
        checkOpen();
        String sdconf = agentProperties.getProperty("SDCONF_LOC");
        String host = agentProperties.getProperty("RSA_AGENT_HOST");
        if (sdconf == null || !new File(sdconf).isFile() || new File(sdconf).length() == 0) {
            return new ServerStatus(new ServerInfo[0]);
        }
        try {
            return new ServerStatus(new ServerInfo[] { new ServerInfo(InetAddress.getByName(host)) });
        } catch (UnknownHostException e) {
            throw new AuthAgentException("Unknown agent host " + host, e);
        }
    }

    public AuthSession createUserSession() throws AuthAgentException {
        checkOpen();
        return new AuthSession(users);
    }

    public void shutdown() throws AuthAgentException {
        shutdown = true;
    }

    private void checkOpen() throws AuthAgentException {
        if (shutdown) {
            throw new AuthAgentException("Session factory is shut down");
        }
    }
}
