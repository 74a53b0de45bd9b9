package com.vmware.horizon.messaging.client;

import com.vmware.horizon.messaging.client.sockjs.ClientConfig;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * HorizonSockJSClient.start calls this before copying the header map into the connection, so a
 * token put into the map is sent on that attempt. The return value is ignored there.
 */
public interface SecurityTokenProvider {
   /**
    * This method is called before each time when the client tries
    * to connect with server.
    *
    * If implementation wants to update the security token in headers,
    * this method should call
    * <code>clientConfig.getHeader().put("x-dtas-token", "new security token")</code>
    */
   @Nullable // returning null indicates there's no new security token
   String refreshSecurityTokenIfNeeded(@Nonnull ClientConfig clientConfig) throws Exception;
}
