/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the installation manager handle.
 */
package com.desktone.rest.installation;

public class DtInstallManager {
}
